/*
 * Handles shop sign-in and server discovery before any entity context exists. assignService asks
 * the cluster host which server root serves a shop code, and login, queryShop and loginByCard then
 * post to Platform's server URL. These calls send no entityId, and their sign is computed from the
 * shop code, or from the shop code plus username for login. Replies are parsed with Jackson into
 * RemoteResult, or into AssignResult for server assignment.
 */
package com.elnolin.rerp.raw.impl;

import android.os.Environment;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.rerp.exception.BizException;
import com.elnolin.rerp.raw.ISystemService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.remote.IRemoteCall;
import com.elnolin.rerp.remote.Param;
import com.elnolin.rerp.util.KeyUtils;
import com.elnolin.rerp.util.MobileUtils;
import com.elnolin.rerp.vo.AssignResult;
import com.elnolin.rerp.vo.RemoteResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class SystemServiceImpl implements ISystemService {

    /**
     * Passed as the third argument to MobileUtils.post on the assignment request.
     */
    private static final int ASSIGN_TIME = 5000;
    /**
     * Filled in order with the cluster base URL, the shop code and its sign; type=2 is a fixed
     * part of the query.
     */
    private static final String ASSIGN_URL = "%s/AssignPadServer?code=%s&key=%s&type=2";

    private Platform platform;
    private IRemoteCall remoteCall;
    private ObjectMapper objectMapper;

    public SystemServiceImpl(Platform platform, IRemoteCall remoteCall,
                             ObjectMapper objectMapper) {
        super();
        this.platform = platform;
        this.remoteCall = remoteCall;
        this.objectMapper = objectMapper;
    }


    @Override
    public RemoteResult login(String shopCode, String username,
                              String password) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(),
                "RawLogin", "login");
        // The sign input joins shop code and username with nothing between them; for example, shop
        // "A1" and user "bob" give generatorKey("A1bob").
        String result = remoteCall.callParamsByPost(url,
                new Param("shopCode", shopCode), new Param("username", username),
                new Param("password", password), new Param("sign", KeyUtils
                        .generatorKey(shopCode + username)));
        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public String assignService(String shopCode) throws Exception {
        String sign = KeyUtils.generatorKey(shopCode);
        // Uses the cluster host (the rawbook.cluster.url setting, by default the fixed host) rather
        // than platform.getServerUrl(), so the result does not depend on the platform's current
        // server URL.
        String clusterUrl = System.getProperty("rawbook.cluster.url", "http://cluster.example");
        String param = String.format(ASSIGN_URL, clusterUrl, shopCode, sign);
        // A single post with a null second argument, so all the data travels in the query string
        // built above.
        String result = MobileUtils.post(param, null, ASSIGN_TIME);
        AssignResult assignResult = null;
        // JsonParseException and JsonMappingException are both subclasses of IOException, so they
        // must be caught before it or the later catches would not compile. Each is wrapped in a
        // BizException with its own message.
        try {
            assignResult = objectMapper.readValue(result, AssignResult.class);
        } catch (JsonParseException e) {
            throw new BizException("解析JSON数据出错", e);
        } catch (JsonMappingException e) {
            throw new BizException("解析JSON映射出错", e);
        } catch (IOException e) {
            throw new BizException("读取数据出错", e);
        }
        // Any code other than 1 is treated as a refusal, and the server's message becomes the
        // BizException text; only a code of 1 reaches the return.
        if (assignResult.getCode() != 1) {
            throw new BizException(assignResult.getMessage());
        }
        return assignResult.getServerRoot();
    }


    @Override
    public RemoteResult queryShop(String shopCode, String module) throws Exception {
        String url = String.format("%s%s?method=%s", platform.getServerUrl(), "RawLogin", "query_shop");
        // Unlike login, the sign here is computed from the shop code alone, and the module value
        // is sent unchanged.
        String result = remoteCall.callParamsByPost(url, new Param("shopCode", shopCode), new Param("module", module), new Param("sign", KeyUtils.generatorKey(shopCode)));

        return objectMapper.readValue(result, RemoteResult.class);
    }

    @Override
    public RemoteResult loginByCard(String shopCode, String cardNo) throws Exception {

        String url = String.format("%s%s?method=%s", platform.getServerUrl(), "RawLogin", "card_login");
        // Card login is signed from the shop code only; the card number is not part of the sign
        // input.
        String result = remoteCall.callParamsByPost(url, new Param("shopCode", shopCode), new Param("cardNo", cardNo), new Param("sign", KeyUtils.generatorKey(shopCode)));
        return objectMapper.readValue(result, RemoteResult.class);
    }


    /**
     * 写入日志到SDCARD
     *
     * @param sb 要追加的日志内容
     */
    private void putSdcard(String sb) {
        // The text is followed by a newline, so each call adds one line to the log.
        StringBuffer buffer = new StringBuffer();
        Calendar c = Calendar.getInstance();
        buffer.append(sb);
        buffer.append("\n");
        String fileName = "log.txt";
        // The folder sits directly under the external storage root, and mkdirs creates any missing
        // parent folders.
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/zmcash";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(path, fileName);
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            // Opening the FileWriter with true appends to the end of log.txt, so earlier lines are
            // kept.
            FileWriter fw = new FileWriter(f, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(buffer.toString());
            bw.close();
            fw.close();
        } catch (Exception e) {
            // Failures are printed and not thrown, so a failed write never reaches the caller.
            e.printStackTrace();
        }
    }
}
