/*
 * Drives raw papers through their life cycle on the remote server. It lists and pages papers,
 * reads their detail lines and audit records, and creates, saves, updates and removes papers and
 * their detail lines. It also submits and audits papers. Requests go to two endpoints:
 * raw/RawPaper for papers and their details, and raw/PaperAudit for audit listings and audit
 * actions. Every method formats the URL with a server method name, posts its arguments plus the
 * entity id and a fresh sign from KeyUtils, and lets Jackson map the JSON reply onto RemoteResult.
 * The object holds only the platform, remote caller and mapper it was given, and keeps no state
 * between calls.
 */
package com.elnolin.rerp.raw.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.remote.IRemoteCall;
import com.elnolin.rerp.remote.Param;
import com.elnolin.rerp.util.KeyUtils;
import com.elnolin.rerp.vo.RemoteResult;

public class RawPaperServiceImpl implements IRawPaperService {

	/**
	 * Supplies both the server URL prefix and the entity id. The sign is recomputed from the
	 * entity id on every call and is not stored.
	 */
	private Platform platform;
	private IRemoteCall remoteCall;
	private ObjectMapper objectMapper;

	public RawPaperServiceImpl(Platform platform, IRemoteCall remoteCall, ObjectMapper objectMapper) {
		this.platform = platform;
		this.remoteCall = remoteCall;
		this.objectMapper = objectMapper;
	}

	/**
	 * The audit listing posts to raw/PaperAudit with method getRawPaperList, the same method name
	 * that getRawPaperList uses on raw/RawPaper, so only the path tells the two apart. The date
	 * strings and currentPageNo are sent exactly as passed, with no range or format check here.
	 */
	@Override
	public RemoteResult getRawPaperAudit(String keyword, String opDate, String endDate, short kind, short status, int currentPageNo)
			throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/PaperAudit", "getRawPaperList");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("keyword", keyword), new Param("status", status),
				new Param("kind", kind), new Param("opDate", opDate), new Param("endDate", endDate),
				new Param("currentPageNo", currentPageNo), new Param("entityId", platform.getEntityId()),
				new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * The whole RawPaper object is passed as one Param, so how its fields become request data is
	 * decided by IRemoteCall and Param.
	 */
	@Override
	public RemoteResult getRawPaperList(RawPaper rawPaper, int currentPageNo) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "getRawPaperList");
		// 远程调用
		String result = remoteCall.callParamsByPost(url,
				new Param("rawPaper", rawPaper), new Param("currentPageNo", currentPageNo),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * The server method is getRawPaperDetailList, and the paper id goes under the field name id,
	 * whereas the other calls that take a paper id send it as rawPaperId.
	 */
	@Override
	public RemoteResult getRawPaperDetail(String rawPaperId) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "getRawPaperDetailList");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("id", rawPaperId), new Param("entityId", platform.getEntityId()),
				new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	@Override
	public RemoteResult getAuditRecordList(String rawPaperId) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/PaperAudit", "getAuditRecordList");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("rawPaperId", rawPaperId),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * The kind is sent under the field name paperKind, the same name that saveRawPaper and
	 * updateRawPaper use.
	 */
	@Override
	public RemoteResult addRawPaper(short kind) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "addRawPaper");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("paperKind", kind),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * saveRawPaper and updateRawPaper send identical fields and differ only in the server method
	 * name.
	 */
	@Override
	public RemoteResult saveRawPaper(short kind, RawPaper rawPaper) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "saveRawPaper");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("paperKind", kind), new Param("rawPaper", rawPaper),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * Detail lines are saved and updated with the same single rawPaperDetail field, and only the
	 * method name changes.
	 */
	@Override
	public RemoteResult saveRawPaperDetail(RawPaperDetail rawPaperDetail) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "saveRawPaperDetail");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("rawPaperDetail", rawPaperDetail),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	@Override
	public RemoteResult updateRawPaperDetail(RawPaperDetail rawPaperDetail) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "updateRawPaperDetail");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("rawPaperDetail", rawPaperDetail),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * Removing a paper and removing one detail line are separate server methods with separate id
	 * fields, rawPaperId and rawPaperDetailId.
	 */
	@Override
	public RemoteResult removeRawPaper(String rawPaperId) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "removeRawPaper");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("rawPaperId", rawPaperId),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	@Override
	public RemoteResult removeRawPaperDetail(String rawPaperDetailId) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "removeRawPaperDetail");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("rawPaperDetailId", rawPaperDetailId),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * The server method called here is commitRawPaper, not submitRawPaper, so renaming this Java
	 * method does not change what the server runs.
	 */
	@Override
	public RemoteResult submitRawPaper(String rawPaperId) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "commitRawPaper");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("rawPaperId", rawPaperId),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * Auditing goes to raw/PaperAudit rather than raw/RawPaper, with the whole PaperAudit object
	 * sent as one field.
	 */
	@Override
	public RemoteResult auditRawPaper(PaperAudit paperAudit) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/PaperAudit", "auditRawPaper");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("paperAudit", paperAudit),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

	/**
	 * Mirrors saveRawPaper field for field. A failed call or a reply that cannot be mapped
	 * propagates as Exception, with no retry.
	 */
	@Override
	public RemoteResult updateRawPaper(short kind, RawPaper rawPaper) throws Exception {
		// 服务端接口地址
		String url = String.format("%s%s?method=%s", platform.getServerUrl(), "raw/RawPaper", "updateRawPaper");
		// 远程调用
		String result = remoteCall.callParamsByPost(url, new Param("paperKind", kind), new Param("rawPaper", rawPaper),
				new Param("entityId", platform.getEntityId()), new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
		// 转换成对象
		return objectMapper.readValue(result, RemoteResult.class);
	}

}
