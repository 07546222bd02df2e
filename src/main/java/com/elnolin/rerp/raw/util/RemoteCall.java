package com.elnolin.rerp.raw.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.remote.IRemoteCall;
import com.elnolin.rerp.remote.Param;
import com.elnolin.rerp.util.MobileUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts each Param as one form field: a null value is left out, a String goes as it is, a
 * Number, Boolean or Character through String.valueOf, and anything else (beans, collections,
 * arrays) as JSON text written with the app's ObjectMapper.
 */
public class RemoteCall implements IRemoteCall {

    private static final int TIMEOUT = 30000;

    private Platform platform;
    private ObjectMapper objectMapper;

    public RemoteCall(Platform platform, ObjectMapper objectMapper) {
        this.platform = platform;
        this.objectMapper = objectMapper;
    }

    @Override
    public String callParamsByPost(String url, Param... params) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (params != null) {
            for (Param param : params) {
                String value = encode(param.getValue());
                if (value != null) {
                    fields.put(param.getName(), value);
                }
            }
        }
        return MobileUtils.post(url, fields, TIMEOUT);
    }

    private String encode(Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return objectMapper.writeValueAsString(value);
    }
}
