package com.elnolin.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the restaurant backend that isn't here. An in-memory HTTP server on 127.0.0.1 that
 * answers the raw-material client's calls (POST {@code <baseUrl><path>?method=<name>}, form
 * fields, RemoteResult JSON whose data is JSON text) and the cluster's AssignPadServer call. Shops,
 * users, menus and service plans come from stub-accounts.json; everything else lives in memory.
 */
public class StubServer {

    public static final String ACCOUNTS = "stub-accounts.json";
    static final int PAGE_SIZE = 11;
    static final ObjectMapper MAPPER = new ObjectMapper();

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A business refusal: answered as success=false with this message. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Shop> shops = new LinkedHashMap<>();
    final ArrayNode plans;

    private StubServer(int port, JsonNode accounts) throws IOException {
        for (JsonNode s : accounts.path("shops")) {
            Shop shop = new Shop(s);
            shops.put(shop.getCode(), shop);
        }
        plans = accounts.has("plans") ? (ArrayNode) accounts.get("plans") : MAPPER.createArrayNode();
        SystemApi.register(this);
        RawApi.register(this);
        SupplyApi.register(this);
        PaperApi.register(this);
        StorageApi.register(this);
        BillingApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on the given port (0 picks a free one) with the accounts file from the class path. */
    public static StubServer start(int port) throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(ACCOUNTS)) {
            if (in != null) {
                return new StubServer(port, MAPPER.readTree(in));
            }
        }
        return start(port, Paths.get("stubs/server/data", ACCOUNTS));
    }

    public static StubServer start(int port, Path accounts) throws IOException {
        return new StubServer(port, MAPPER.readTree(Files.readAllBytes(accounts)));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server root the client uses; ends in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The value for the rawbook.cluster.url property (no trailing "/"). */
    public String clusterUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The shop with this code, or null. */
    public Shop shop(String code) {
        return code == null ? null : shops.get(code);
    }

    Shop shopByEntity(String entityId) {
        for (Shop shop : shops.values()) {
            if (shop.getEntityId().equals(entityId)) {
                return shop;
            }
        }
        return null;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** {@code java com.elnolin.stub.StubServer [port] [accounts.json]} */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("stub server at " + server.baseUrl());
    }

    void route(String path, String method, Handler handler) {
        routes.put(path + "?" + method, handler);
    }

    /** A route whose answer is written as it is, not wrapped in a RemoteResult. */
    void plainRoute(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/", "");
            Map<String, List<String>> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Req req = new Req(this, params);
            Handler plain = routes.get(path);
            Handler handler = routes.get(path + "?" + req.raw("method"));
            if (plain != null) {
                synchronized (this) {
                    body = MAPPER.writeValueAsString(plain.handle(req));
                }
            } else if (handler == null) {
                status = 404;
                body = result(false, 0, "no such method: " + path + "?method=" + req.raw("method"), null);
            } else {
                synchronized (this) {
                    try {
                        Object data = handler.handle(req);
                        body = result(true, 1, null, data == null ? null : MAPPER.writeValueAsString(data));
                    } catch (Refused e) {
                        body = result(false, 0, e.getMessage(), null);
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            body = result(false, -1, String.valueOf(e), null);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String result(boolean success, int code, String message, String data) {
        ObjectNode r = MAPPER.createObjectNode();
        r.put("success", success);
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r.toString();
    }

    private static void parseForm(String text, Map<String, List<String>> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /** The request fields of one call. Absent, "" and "null" all read as null. */
    static class Req {
        final StubServer server;
        final Map<String, List<String>> params;

        Req(StubServer server, Map<String, List<String>> params) {
            this.server = server;
            this.params = params;
        }

        String raw(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        String str(String name) {
            String v = raw(name);
            return blank(v) ? null : v;
        }

        ObjectNode bean(String name) throws IOException {
            String v = str(name);
            if (v == null) {
                return null;
            }
            JsonNode node = MAPPER.readTree(v);
            if (!(node instanceof ObjectNode)) {
                throw new Refused(name + " is not a JSON object");
            }
            return (ObjectNode) node;
        }

        /** Ids sent as a JSON array; null if the field didn't come. */
        List<String> ids(String name) throws IOException {
            String v = raw(name);
            if (v == null) {
                return null;
            }
            List<String> ids = new ArrayList<>();
            for (JsonNode n : MAPPER.readTree(v)) {
                ids.add(n.asText());
            }
            return ids;
        }

        int intOr(String name, int def) {
            String v = str(name);
            return v == null ? def : (int) Double.parseDouble(v.trim());
        }

        long longOr(String name, long def) {
            String v = str(name);
            return v == null ? def : (long) Double.parseDouble(v.trim());
        }

        boolean bool(String name) {
            return Boolean.parseBoolean(str(name));
        }

        /** The shop named by the entityId field. */
        Shop shop() {
            Shop shop = server.shopByEntity(str("entityId"));
            if (shop == null) {
                throw new Refused("unknown entityId: " + str("entityId"));
            }
            return shop;
        }
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v.trim());
    }

    /** Blank, "0" and "-1" mean "no filter". */
    static boolean none(String v) {
        return blank(v) || "0".equals(v.trim()) || "-1".equals(v.trim());
    }

    static String text(JsonNode node, String field) {
        JsonNode v = node == null ? null : node.get(field);
        if (v == null || v.isNull()) {
            return null;
        }
        return blank(v.asText()) ? null : v.asText();
    }

    static double num(JsonNode node, String field) {
        JsonNode v = node == null ? null : node.get(field);
        return v == null || v.isNull() || blank(v.asText()) ? 0 : v.asDouble();
    }

    static Integer intOf(JsonNode node, String field) {
        String v = text(node, field);
        return v == null ? null : (int) Double.parseDouble(v.trim());
    }

    static boolean contains(JsonNode node, String keyword, String... fields) {
        if (blank(keyword)) {
            return true;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (String f : fields) {
            String v = text(node, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** The app's ObjectMapper date format (Date fields of beans) and DateUtils.DATE_FORMAT (audit search). */
    private static final String[] DATE_PATTERNS = {"MMM d, yyyy hh:mm:ss aaa", "yyyy-MM-dd"};

    /** Epoch ms of a date sent as a number or in one of the client's text formats; null if none. */
    static Long time(JsonNode v) {
        if (v == null || v.isNull()) {
            return null;
        }
        if (v.isNumber()) {
            return v.asLong();
        }
        return time(v.asText());
    }

    static Long time(String s) {
        if (blank(s)) {
            return null;
        }
        String t = s.trim();
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) {
                return d.getTime();
            }
        }
        throw new Refused("bad date: " + s);
    }

    /** Rewrites the given date fields of a bean as epoch-ms numbers. */
    static void dates(ObjectNode node, String... fields) {
        for (String f : fields) {
            if (node.has(f)) {
                Long t = time(node.get(f));
                if (t == null) {
                    node.putNull(f);
                } else {
                    node.put(f, t);
                }
            }
        }
    }

    static ObjectNode byId(List<ObjectNode> list, String id) {
        if (id == null) {
            return null;
        }
        for (ObjectNode n : list) {
            if (id.equals(text(n, "id"))) {
                return n;
            }
        }
        return null;
    }

    static <T> T found(T value, String message) {
        if (value == null) {
            throw new Refused(message);
        }
        return value;
    }

    static void replace(List<ObjectNode> list, ObjectNode old, ObjectNode now) {
        list.set(list.indexOf(old), now);
    }

    static ObjectNode item(String id, String name) {
        ObjectNode n = MAPPER.createObjectNode();
        n.put("id", id);
        n.put("name", name);
        return n;
    }

    static ObjectNode page(List<? extends JsonNode> all, int pageNo) {
        int pageCount = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int show = Math.min(Math.max(1, pageNo), pageCount);
        ObjectNode p = MAPPER.createObjectNode();
        ArrayNode records = p.putArray("records");
        for (int i = (show - 1) * PAGE_SIZE; i < Math.min(all.size(), show * PAGE_SIZE); i++) {
            records.add(all.get(i));
        }
        p.put("pageCount", pageCount);
        p.put("showPage", show);
        return p;
    }

    static List<ObjectNode> copies(List<ObjectNode> list) {
        List<ObjectNode> copy = new ArrayList<>();
        for (ObjectNode n : list) {
            copy.add(n.deepCopy());
        }
        return Collections.unmodifiableList(copy);
    }
}
