/*
 * Turns each warehouse operation into one form POST to the platform's server URL with a method
 * query parameter, then maps the JSON reply with the shared ObjectMapper. The platform is asked
 * for the base URL and the entity id on every call, so a change to either is used by the next
 * request. The warehouse bean, the id sets and the id array are handed to IRemoteCall as objects,
 * and that implementation decides how they are encoded. Transport and parsing failures propagate
 * unchanged as checked exceptions.
 */
package com.elnolin.rerp.raw.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.raw.IWarehouseService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.remote.IRemoteCall;
import com.elnolin.rerp.remote.Param;
import com.elnolin.rerp.util.KeyUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.Set;

/**
 * Client for the warehouse endpoints under "raw/Warehouse". Like the supplier calls, every call
 * sends entityId and the entity-id sign, and no opUserId. Every reply is parsed as RemoteResult.
 */
public class WarehouseServiceImpl implements IWarehouseService {

    /**
     * Read on every call for the server URL and the entity id.
     */
    private Platform platform;
    private IRemoteCall remoteCall;
    private ObjectMapper objectMapper;

    public WarehouseServiceImpl(Platform platform, IRemoteCall remoteCall,
                                ObjectMapper objectMapper) {
        super();
        this.platform = platform;
        this.remoteCall = remoteCall;
        this.objectMapper = objectMapper;
    }

    @Override
    public RemoteResult getWarehouses() throws Exception {
        // The server URL is joined to the path with no separator, so it must end with a slash. A
        // base ending in /app/ gives .../app/raw/Warehouse?method=getWarehouseList.
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/Warehouse", "getWarehouseList");
        // The sign is KeyUtils' key for the entity id, computed per call from the same id that is
        // sent beside it.
        String result = remoteCall
                .callParamsByPost(url, new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        // A reply that is not valid JSON for RemoteResult makes readValue throw instead of
        // returning null.
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult save(Warehouse warehouse, Set<String> kindMenuIds,
                             Set<String> menuIds) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/Warehouse", "saveWarehouse");
        // The warehouse and both id sets go as separate fields next to the entity id and sign;
        // update sends the same five fields.
        String result = remoteCall.callParamsByPost(url, new Param("warehouse",
                        warehouse), new Param("kindMenuIds", kindMenuIds),
                new Param("menuIds", menuIds), new Param("entityId", platform
                        .getEntityId()), new Param("sign", KeyUtils
                        .generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult update(Warehouse warehouse, Set<String> kindMenuIds,
                               Set<String> menuIds) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/Warehouse", "updateWarehouse");
        // Differs from save only in the method name, updateWarehouse.
        String result = remoteCall.callParamsByPost(url, new Param("warehouse",
                        warehouse), new Param("kindMenuIds", kindMenuIds),
                new Param("menuIds", menuIds), new Param("entityId", platform
                        .getEntityId()), new Param("sign", KeyUtils
                        .generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult remove(String warehouseId) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/Warehouse", "removeWarehouse");
        // Sends only the warehouse id plus the entity fields.
        String result = remoteCall.callParamsByPost(url, new Param("warehouseId",
                warehouseId), new Param("entityId", platform
                .getEntityId()), new Param("sign", KeyUtils
                .generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult sortWareHouse(String[] warehouseIds) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/Warehouse", "sortWarehouse");
        // The whole id array goes as one field, and its order is the order sent to sortWarehouse.
        String result = remoteCall.callParamsByPost(url, new Param("warehouseIds",
                warehouseIds), new Param("entityId", platform
                .getEntityId()), new Param("sign", KeyUtils
                .generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }
}
