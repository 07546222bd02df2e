/*
 * Fetches configuration parameters from the remote server. It builds the Param endpoint URL with
 * method getParamList from the platform's server URL, then posts the request with the entity id
 * and a sign derived from it. Jackson then maps the JSON reply onto RemoteResult.
 */
package com.elnolin.rerp.raw.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.rerp.raw.IConfigService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.remote.IRemoteCall;
import com.elnolin.rerp.remote.Param;
import com.elnolin.rerp.util.KeyUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class ConfigServiceImpl implements IConfigService {

	private Platform platform;
	private IRemoteCall remoteCall;
	private ObjectMapper objectMapper;

	public ConfigServiceImpl(Platform platform, IRemoteCall remoteCall, ObjectMapper objectMapper) {
		this.platform = platform;
		this.remoteCall = remoteCall;
		this.objectMapper = objectMapper;
	}

	/**
	 * Both arguments are sent unchanged as POST fields. A failure in the remote call, or a reply
	 * that readValue cannot map, surfaces as the declared Exception.
	 */
	@Override
	public RemoteResult getParam(short paramIndex, boolean isNeedAll) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "Param", "getParamList");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("paramIndex", paramIndex),
				new Param("isNeedAll", isNeedAll), new Param("entityId", platform.getEntityId()),
				new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

}
