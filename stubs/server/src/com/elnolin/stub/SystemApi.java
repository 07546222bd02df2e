package com.elnolin.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import static com.elnolin.stub.StubServer.MAPPER;
import static com.elnolin.stub.StubServer.Refused;
import static com.elnolin.stub.StubServer.item;
import static com.elnolin.stub.StubServer.text;

/**
 * Stand-in for the backend that isn't here: the cluster's AssignPadServer, login (RawLogin) and
 * the option lists (Param getParamList).
 */
class SystemApi {

    static final String ALL = "全部";

    static void register(StubServer s) {
        s.plainRoute("AssignPadServer", r -> {
            Shop shop = s.shop(r.str("code"));
            ObjectNode a = MAPPER.createObjectNode();
            a.put("code", shop == null ? 0 : 1);
            a.put("message", shop == null ? "店家编码不存在: " + r.str("code") : null);
            a.put("serverRoot", shop == null ? null : s.baseUrl());
            return a;
        });
        s.route("RawLogin", "query_shop", r -> {
            Shop shop = shop(s, r);
            ObjectNode o = MAPPER.createObjectNode();
            o.put("code", shop.getCode());
            o.put("name", shop.getName());
            o.put("entityId", shop.getEntityId());
            o.put("isOpened", shop.isOpened());
            return o;
        });
        s.route("RawLogin", "login", r -> {
            Shop shop = shop(s, r);
            for (ObjectNode u : shop.users) {
                if (u.path("username").asText().equals(r.str("username"))
                        && u.path("password").asText().equals(r.raw("password"))) {
                    return loginResult(shop, u);
                }
            }
            throw new Refused("用户名或密码错误");
        });
        s.route("RawLogin", "card_login", r -> {
            Shop shop = shop(s, r);
            for (ObjectNode u : shop.users) {
                if (r.str("cardNo") != null && u.path("cardNo").asText().equals(r.str("cardNo").trim())) {
                    return loginResult(shop, u);
                }
            }
            throw new Refused("卡号无效");
        });
        s.route("Param", "getParamList", r -> {
            Shop shop = r.shop();
            ArrayNode items = MAPPER.createArrayNode();
            if (r.bool("isNeedAll")) {
                items.add(item("0", ALL));
            }
            int index = r.intOr("paramIndex", 0);
            List<ObjectNode> list = index == 1 ? shop.supplies : index == 2 ? shop.warehouses
                    : index == 3 ? RawApi.kindTree(shop) : null;
            if (list == null) {
                throw new Refused("unknown paramIndex: " + index);
            }
            for (ObjectNode n : list) {
                items.add(item(text(n, "id"), text(n, "name")));
            }
            return items;
        });
    }

    private static Shop shop(StubServer s, StubServer.Req r) {
        Shop shop = s.shop(r.str("shopCode"));
        if (shop == null) {
            throw new Refused("店家编码不存在: " + r.str("shopCode"));
        }
        return shop;
    }

    private static ObjectNode loginResult(Shop shop, ObjectNode u) {
        ObjectNode result = MAPPER.createObjectNode();
        ObjectNode user = result.putObject("user");
        user.put("id", text(u, "id"));
        user.put("name", text(u, "name"));
        user.put("entityId", shop.getEntityId());
        ArrayNode actions = result.putArray("actions");
        for (JsonNode code : u.path("actions")) {
            actions.addObject().put("code", code.asText());
        }
        return result;
    }
}
