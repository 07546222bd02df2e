/*
 * Manages suppliers on the remote raw/Supply endpoint: list, create, update, remove and reorder.
 * Each call builds the URL from the Platform server URL and a method name, posts the parameters
 * plus the entity id and a sign computed from it, and parses the reply into a RemoteResult. None
 * of these calls send opUserId, unlike the raw-item writes in RawServiceImpl.
 */
package com.elnolin.rerp.raw.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.Supply;
import com.elnolin.rerp.raw.ISupplierService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.remote.IRemoteCall;
import com.elnolin.rerp.remote.Param;
import com.elnolin.rerp.util.KeyUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class SupplierServiceImpl implements ISupplierService {

    /**
     * Read afresh on each request, so the server URL and entity id are whatever Platform holds at
     * call time.
     */
    private Platform platform;
    private IRemoteCall remoteCall;
    private ObjectMapper objectMapper;

    public SupplierServiceImpl(Platform platform, IRemoteCall remoteCall,
                               ObjectMapper objectMapper) {
        super();
        this.platform = platform;
        this.remoteCall = remoteCall;
        this.objectMapper = objectMapper;
    }


    @Override
    public RemoteResult getSupplier() throws Exception {
        // The Java name getSupplier maps to the server method getSupplierList; the reply holds
        // whatever list the server returns.
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/Supply", "getSupplierList");
        String result = remoteCall
                .callParamsByPost(url, new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult save(Supply supply) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/Supply", "saveSupplier");
        // The Supply object is handed to Param as is, and IRemoteCall decides how it is encoded.
        String result = remoteCall.callParamsByPost(url, new Param("supply",
                supply), new Param("entityId", platform
                .getEntityId()), new Param("sign", KeyUtils
                .generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult update(Supply supply) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/Supply", "updateSupplier");
        // Same parameters as save; only the server method name tells an update apart from a
        // create.
        String result = remoteCall.callParamsByPost(url, new Param("supply",
                supply), new Param("entityId", platform
                .getEntityId()), new Param("sign", KeyUtils
                .generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult remove(String id) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/Supply", "removeSupplier");
        // The id is sent under the key "supplyId", which the server expects here.
        String result = remoteCall.callParamsByPost(url, new Param("supplyId",
                id), new Param("entityId", platform
                .getEntityId()), new Param("sign", KeyUtils
                .generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }


    @Override
    public RemoteResult sortSupplier(String[] id) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/Supply", "sortSupplier");
        // The whole array goes under the same "supplyId" key that remove uses for a single id, so
        // the server tells the two apart only by method name.
        String result = remoteCall.callParamsByPost(url, new Param("supplyId", id), new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);

    }


}
