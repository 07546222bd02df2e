/*
 * Queries the server's raw/Menu endpoint for menu data: the list of menu kinds, the menus under
 * one kind, and a keyword search. Each method formats the URL as server URL plus path plus
 * "?method=" and the server method name. It then posts the entity id, a sign computed from the
 * entity id by KeyUtils, and its own argument, and deserializes the reply into RemoteResult. No
 * state is kept between calls beyond the three collaborators passed to the constructor.
 */
package com.elnolin.rerp.raw.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.rerp.raw.IMenuService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.remote.IRemoteCall;
import com.elnolin.rerp.remote.Param;
import com.elnolin.rerp.util.KeyUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class MenuServiceImpl implements IMenuService {

	/**
	 * The server URL is joined to the path with no separator, so it must end with its own. For
	 * example, a server URL ending in a slash makes the list call target
	 * <serverUrl>raw/Menu?method=getKindMenuList.
	 */
	private Platform platform;
	private IRemoteCall remoteCall;
	private ObjectMapper objectMapper;

	public MenuServiceImpl(Platform platform, IRemoteCall remoteCall, ObjectMapper objectMapper) {
		this.platform = platform;
		this.remoteCall = remoteCall;
		this.objectMapper = objectMapper;
	}

	@Override
	public RemoteResult getKindMenuList() throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/Menu", "getKindMenuList");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("entityId", platform.getEntityId()),
				new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * The kind menu id travels as a POST field rather than in the URL string, so the URL is the
	 * same for every kind.
	 */
	@Override
	public RemoteResult getMenuListByKindMenuId(String kindMenuId) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/Menu", "getMenuList");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("entityId", platform.getEntityId()),
				new Param("kindMenuId", kindMenuId), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * The keyword is likewise a POST field and is never placed in the URL string built here.
	 */
	@Override
	public RemoteResult findMenusByKeyword(String keyword) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/Menu", "findMenusByKeyword");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("entityId", platform.getEntityId()),
				new Param("keyword", keyword), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

}
