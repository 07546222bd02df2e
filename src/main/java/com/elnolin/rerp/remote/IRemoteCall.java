package com.elnolin.rerp.remote;

public interface IRemoteCall {

    /**
     * Posts the params to url and returns the response body.
     */
    public String callParamsByPost(String url, Param... params) throws Exception;
}
