/*
 * Runs stock queries against the raw/Storage endpoint through IRemoteCall and parses each JSON
 * reply into a RemoteResult. Both queries add the Platform's entity id and a sign computed from
 * that id, and both read the server URL at the time of the call.
 */
package com.elnolin.rerp.raw.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.rerp.raw.IStorageService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.remote.IRemoteCall;
import com.elnolin.rerp.remote.Param;
import com.elnolin.rerp.util.KeyUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class StorageServiceImpl implements IStorageService {

    private Platform platform;
    private IRemoteCall remoteCall;
    private ObjectMapper objectMapper;

    public StorageServiceImpl(Platform platform, IRemoteCall remoteCall,
                              ObjectMapper objectMapper) {
        super();
        this.platform = platform;
        this.remoteCall = remoteCall;
        this.objectMapper = objectMapper;

    }

    @Override
    public RemoteResult getStorageList(String keyword, String kindRawId, String warehouseId, int currentPageNo) throws Exception {

        String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/Storage", "getStorageList");
        // All four filters are sent as given, with the page number sent as an int Param; how empty
        // or null filters are handled is left to the server.
        String result = remoteCall
                .callParamsByPost(url, new Param("keyword", keyword), new Param("kindRawId", kindRawId), new Param("warehouseId", warehouseId), new Param("currentPageNo", currentPageNo),
                        new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult getDetailList(String rawId, String warehouseId, long opDate) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/Storage", "getDetailList");

        // opDate is passed as a raw long; this class applies no date conversion or range check to
        // it.
        String result = remoteCall.callParamsByPost(url, new Param("rawId", rawId),
                new Param("warehouseId", warehouseId),
                new Param("opDate", opDate),
                new Param("entityId", platform.getEntityId()),
                new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

}
