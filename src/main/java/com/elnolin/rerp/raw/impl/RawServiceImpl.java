/*
 * Acts as a client for the remote raw-material back end, covering kinds, raw items, menu links,
 * merchants and payment records. Nearly every method follows one path: build an endpoint URL from
 * the Platform's server URL, a resource path and a method name; post named Params through
 * IRemoteCall; then parse the JSON reply into a RemoteResult with the shared ObjectMapper. The
 * server URL, entity id and user id are read from Platform at the moment of each call and are not
 * held here. Calls that change data also send opUserId. getOrderInfo is the only method that
 * builds its result locally, as a quoted payment-order string taken from a PayBill.
 */
package com.elnolin.rerp.raw.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.PayBill;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.remote.IRemoteCall;
import com.elnolin.rerp.remote.Param;
import com.elnolin.rerp.util.KeyUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.net.URLEncoder;
import java.util.List;

public class RawServiceImpl implements IRawService {

    /**
     * Queried on every request for server URL, entity id and user id, so this class keeps no copy
     * of them between calls.
     */
    private Platform platform;
    private IRemoteCall remoteCall;
    /**
     * A single mapper is reused to turn every reply body into a RemoteResult.
     */
    private ObjectMapper objectMapper;

    /**
     * No null checks are made here, so a null collaborator only fails with a NullPointerException
     * on the first request that uses it.
     */
    public RawServiceImpl(Platform platform, IRemoteCall remoteCall,
                          ObjectMapper objectMapper) {
        this.platform = platform;
        this.remoteCall = remoteCall;
        this.objectMapper = objectMapper;
    }

    @Override
    public RemoteResult getKindRawList() throws Exception {
        // The format puts no separator between the parts, so getServerUrl() must end with a slash.
        // For a server URL S ending in "/", the result is S + "raw/KindRaw?method=getKindRawList".
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/KindRaw", "getKindRawList");

        // The sign is computed from the same entity id that is sent beside it, so both values must
        // come from the same Platform state.
        String result = remoteCall
                .callParamsByPost(url, new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        // A reply that is not JSON, or that does not fit RemoteResult, makes readValue throw;
        // nothing is caught, so the caller gets that exception.
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult getRawInfoListByKindRawId(String kindRawId) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "getRawList");

        // This is the same request as getKindRawList with kindRawId added first; the endpoint is
        // raw/RawInfo rather than raw/KindRaw.
        String result = remoteCall
                .callParamsByPost(url, new Param("kindRawId", kindRawId),
                        new Param("entityId", platform.getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult saveKindRaw(KindRaw kindRaw) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/KindRaw", "saveKindRaw");

        // The KindRaw object itself is handed to Param, and IRemoteCall decides how it is encoded.
        // Writes add opUserId from Platform, but the sign is still computed only from the entity
        // id.
        String result = remoteCall.callParamsByPost(url, new Param("kindRaw",
                        kindRaw), new Param("entityId", platform.getEntityId()),
                new Param("opUserId", platform.getUserId()), new Param("sign",
                        KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult updateKindRaw(KindRaw kindRaw) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/KindRaw", "updateKindRaw");

        // Identical to saveKindRaw except for the method name, which is the only thing the server
        // sees that separates an update from a create.
        String result = remoteCall.callParamsByPost(url, new Param("kindRaw",
                        kindRaw), new Param("entityId", platform.getEntityId()),
                new Param("opUserId", platform.getUserId()), new Param("sign",
                        KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult removeKindRaw(String kindRawId) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/KindRaw", "removeKindRaw");

        // Removal sends only the id, not the whole KindRaw, together with the same entity, user
        // and sign fields as the other writes.
        String result = remoteCall.callParamsByPost(url, new Param("kindRawId",
                        kindRawId), new Param("entityId", platform.getEntityId()),
                new Param("opUserId", platform.getUserId()), new Param("sign",
                        KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult saveRawInfo(RawInfo rawInfo) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "saveRawInfo");

        // Same parameter shape as saveKindRaw, but aimed at raw/RawInfo and keyed "rawInfo".
        String result = remoteCall.callParamsByPost(url, new Param("rawInfo",
                        rawInfo), new Param("entityId", platform.getEntityId()),
                new Param("opUserId", platform.getUserId()), new Param("sign",
                        KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult updateRawInfo(RawInfo rawInfo) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "updateRawInfo");

        String result = remoteCall.callParamsByPost(url, new Param("rawInfo",
                        rawInfo), new Param("entityId", platform.getEntityId()),
                new Param("opUserId", platform.getUserId()), new Param("sign",
                        KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult removeRawInfo(String rawInfoId) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "removeRawInfo");

        // Single-item removal; batchRemoveRawInfo below is the list form of the same action.
        String result = remoteCall.callParamsByPost(url, new Param("rawInfoId",
                        rawInfoId), new Param("entityId", platform.getEntityId()),
                new Param("opUserId", platform.getUserId()), new Param("sign",
                        KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult batchRemoveRawInfo(List<String> rawInfoIds)
            throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "batchRemoveRawInfo");

        // The whole id list travels as one Param value. Unlike removeRawInfo, this request carries
        // entityId and opUserId but no sign parameter.
        String result = remoteCall.callParamsByPost(url, new Param("rawInfoIds",
                        rawInfoIds), new Param("entityId", platform.getEntityId()),
                new Param("opUserId", platform.getUserId()));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult batchSwapRawInfo(String kindRawId, List<String> rawInfoIds)
            throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "batchSwapRawInfo");
        // Sends one kindRawId together with the list of raw item ids; as in batchRemoveRawInfo,
        // there is no sign parameter.
        String result = remoteCall.callParamsByPost(url, new Param("kindRawId",
                        kindRawId), new Param("rawInfoIds", rawInfoIds),
                new Param("entityId", platform.getEntityId()), new Param(
                "opUserId", platform.getUserId()));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult listMerchant() throws Exception {
        // Merchants are requested from the raw/RawInfo endpoint, using the same entity and sign
        // pair as the plain list queries.
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "listMerchant");
        String result = remoteCall
                .callParamsByPost(url, new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult getPay(String merchantId) throws Exception {
        // The server method name here is "pay", not the Java method name, and only the merchant id
        // is added to the entity and sign pair.
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "pay");
        String result = remoteCall.callParamsByPost(url, new Param("merchantId",
                        merchantId), new Param("entityId", platform.getEntityId()),
                new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public String getOrderInfo(String returnUrl, PayBill payBill) {

        // Each pair is written as key="value", joined by &. Every append opens a value with a
        // quote that is closed by the leading \" of the next append, and the final append closes
        // the last one.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append("YOUR_PARTNER_ID");
        sb.append("\"&out_trade_no=\"").append(getOutTradeNo(payBill));
        sb.append("\"&subject=\"").append(getSubject(payBill));
        sb.append("\"&body=\"").append(getBody(payBill));
        // Fee comes through Double's string form, so a fee of 12.5 gives total_fee="12.5". A null
        // fee or memo is written as the text null.
        sb.append("\"&total_fee=\"").append(getPrice(payBill));
        // The callback URL is URL-encoded so that any & or = inside it cannot be read as a
        // separator of this pair list.
        sb.append("\"&notify_url=\"").append(URLEncoder.encode(returnUrl));
        // 接口名称， 固定值
        sb.append("\"&service=\"mobile.securitypay.pay");
        // 参数编码， 固定值
        sb.append("\"&_input_charset=\"UTF-8");
        // Encoded for the same reason as notify_url, even though the value is fixed.
        sb.append("\"&return_url=\"").append(
                URLEncoder.encode("http://m.alipay.com"));
        // 支付类型， 固定值
        sb.append("\"&payment_type=\"1");
        sb.append("\"&seller_id=\"").append("seller@shop.example");
        // 设置未付款交易的超时时间
        sb.append("\"&it_b_pay=\"1m");
        // Closes the quote that the it_b_pay value left open.
        sb.append("\"");
        return new String(sb);
    }

    /**
     * The three helpers below map PayBill fields onto order fields. They are kept separate so each
     * field's source can change on its own.
     */
    private Double getPrice(PayBill payBill) {
        return payBill.getFee();
    }

    /**
     * Body and subject both come from the memo, so the order shows the same text twice.
     */
    private String getBody(PayBill payBill) {
        return payBill.getMemo();
    }

    private String getSubject(PayBill payBill) {
        return payBill.getMemo();
    }

    /**
     * Public, unlike the other helpers, so callers can get the same trade number that getOrderInfo
     * writes into out_trade_no.
     */
    public String getOutTradeNo(PayBill payBill) {
        return payBill.getId();
    }

    @Override
    public RemoteResult payFail(String payBillId) throws Exception {
        // Reports a failed payment for one bill id. It carries a sign but no opUserId, unlike the
        // raw-item writes.
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "payFail");
        String result = remoteCall.callParamsByPost(url, new Param("payBillId",
                        payBillId), new Param("entityId", platform.getEntityId()),
                new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult getMenuRawList() throws Exception {
        // Menu data lives under raw/MenuRaw. This query sends only the entity id and sign.
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/MenuRaw", "getMenuRawList");
        String result = remoteCall
                .callParamsByPost(url, new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult removeMenuRaw(String menuRawId) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/MenuRaw", "removeMenuRaw");
        // Removing a menu link sends the sign but not opUserId, while the KindRaw and RawInfo
        // removals send opUserId.
        String result = remoteCall
                .callParamsByPost(url, new Param("menuRawId", menuRawId),
                        new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult findRawInfosByKeyword(String keyword) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/RawInfo", "findRawInfosByKeyword");
        // The keyword is passed through unchanged; any matching rules belong to the server.
        String result = remoteCall.callParamsByPost(url, new Param("keyword",
                        keyword), new Param("entityId", platform.getEntityId()),
                new Param("sign", KeyUtils.generatorKey(platform.getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult getKindRawListExcludeParentList() throws Exception {
        // This method, getKindRawListExcludeChildList and getKindRawListSort send the same two
        // parameters and differ only in the server method name, so any difference in the lists
        // they return comes from the server.
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/KindRaw", "getKindRawListExcludeParentList");
        String result = remoteCall
                .callParamsByPost(url, new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult getKindRawListExcludeChildList() throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/KindRaw", "getKindRawListExcludeChildList");
        String result = remoteCall
                .callParamsByPost(url, new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult getKindRawListSort() throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/KindRaw", "getKindRawListSort");
        String result = remoteCall
                .callParamsByPost(url, new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult getKindMenuList() throws Exception {
        // Same request shape as getMenuRawList, but it calls getKindMenuList on raw/MenuRaw.
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "raw/MenuRaw", "getKindMenuList");
        String result = remoteCall
                .callParamsByPost(url, new Param("entityId", platform
                                .getEntityId()),
                        new Param("sign", KeyUtils.generatorKey(platform
                                .getEntityId())));
        return objectMapper.readValue(result, RemoteResult.class);
    }

}
