package com.elnolin.stub;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import static com.elnolin.stub.StubServer.MAPPER;
import static com.elnolin.stub.StubServer.Refused;
import static com.elnolin.stub.StubServer.byId;
import static com.elnolin.stub.StubServer.contains;
import static com.elnolin.stub.StubServer.found;
import static com.elnolin.stub.StubServer.item;
import static com.elnolin.stub.StubServer.none;
import static com.elnolin.stub.StubServer.replace;
import static com.elnolin.stub.StubServer.text;

/**
 * Stand-in for the backend that isn't here: kinds of raw material (raw/KindRaw), raw materials
 * (raw/RawInfo) and the seeded menus (raw/Menu, raw/MenuRaw getKindMenuList).
 */
class RawApi {

    static void register(StubServer s) {
        s.route("raw/KindRaw", "getKindRawList", r -> kindTree(r.shop()));
        s.route("raw/KindRaw", "getKindRawListSort", r -> kindTree(r.shop()));
        s.route("raw/KindRaw", "getKindRawListExcludeParentList", r -> {
            Shop shop = r.shop();
            ArrayNode items = MAPPER.createArrayNode();
            for (ObjectNode k : kindTree(shop)) {
                if (children(shop.kinds, text(k, "id")).isEmpty()) {
                    items.add(item(text(k, "id"), text(k, "name")));
                }
            }
            return items;
        });
        s.route("raw/KindRaw", "getKindRawListExcludeChildList", r -> {
            ArrayNode items = MAPPER.createArrayNode();
            for (ObjectNode k : children(r.shop().kinds, "0")) {
                items.add(item(text(k, "id"), text(k, "name")));
            }
            return items;
        });
        s.route("raw/KindRaw", "saveKindRaw", r -> {
            Shop shop = r.shop();
            ObjectNode k = checkKind(shop, found(r.bean("kindRaw"), "kindRaw missing"));
            shop.kinds.add(shop.created(k, "kr"));
            return k;
        });
        s.route("raw/KindRaw", "updateKindRaw", r -> {
            Shop shop = r.shop();
            ObjectNode k = found(r.bean("kindRaw"), "kindRaw missing");
            ObjectNode old = found(byId(shop.kinds, text(k, "id")), "分类不存在");
            checkKind(shop, k);
            k.put("entityId", shop.getEntityId());
            replace(shop.kinds, old, k);
            for (ObjectNode raw : shop.raws) {
                if (text(k, "id").equals(text(raw, "kindRawId"))) {
                    raw.put("kindRawName", text(k, "name"));
                }
            }
            return k;
        });
        s.route("raw/KindRaw", "removeKindRaw", r -> {
            Shop shop = r.shop();
            ObjectNode k = found(byId(shop.kinds, r.str("kindRawId")), "分类不存在");
            if (!children(shop.kinds, text(k, "id")).isEmpty() || !rawsOf(shop, text(k, "id")).isEmpty()) {
                throw new Refused("分类下还有子分类或原料,不能删除");
            }
            shop.kinds.remove(k);
            return null;
        });

        s.route("raw/RawInfo", "getRawList", r -> rawsOf(r.shop(), r.str("kindRawId")));
        s.route("raw/RawInfo", "findRawInfosByKeyword", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode raw : r.shop().raws) {
                if (contains(raw, r.str("keyword"), "name", "code")) {
                    list.add(raw);
                }
            }
            return list;
        });
        s.route("raw/RawInfo", "saveRawInfo", r -> {
            Shop shop = r.shop();
            ObjectNode raw = checkRaw(shop, found(r.bean("rawInfo"), "rawInfo missing"));
            shop.raws.add(shop.created(raw, "raw"));
            return raw;
        });
        s.route("raw/RawInfo", "updateRawInfo", r -> {
            Shop shop = r.shop();
            ObjectNode raw = found(r.bean("rawInfo"), "rawInfo missing");
            ObjectNode old = found(byId(shop.raws, text(raw, "id")), "原料不存在");
            checkRaw(shop, raw).put("entityId", shop.getEntityId());
            replace(shop.raws, old, raw);
            return raw;
        });
        s.route("raw/RawInfo", "removeRawInfo", r -> {
            Shop shop = r.shop();
            shop.raws.remove(found(byId(shop.raws, r.str("rawInfoId")), "原料不存在"));
            return null;
        });
        s.route("raw/RawInfo", "batchRemoveRawInfo", r -> {
            Shop shop = r.shop();
            for (String id : found(r.ids("rawInfoIds"), "rawInfoIds missing")) {
                shop.raws.remove(byId(shop.raws, id));
            }
            return null;
        });
        s.route("raw/RawInfo", "batchSwapRawInfo", r -> {
            Shop shop = r.shop();
            ObjectNode k = leafKind(shop, r.str("kindRawId"));
            for (String id : found(r.ids("rawInfoIds"), "rawInfoIds missing")) {
                ObjectNode raw = byId(shop.raws, id);
                if (raw != null) {
                    raw.put("kindRawId", text(k, "id"));
                    raw.put("kindRawName", text(k, "name"));
                }
            }
            return null;
        });

        s.route("raw/Menu", "getKindMenuList", r -> tree(r.shop().kindMenus));
        s.route("raw/Menu", "getMenuList", r -> {
            Shop shop = r.shop();
            String kindId = r.str("kindMenuId");
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : shop.menus) {
                String k = text(m, "kindMenuId");
                if (k != null && (k.equals(kindId) || kindId != null
                        && kindId.equals(text(byId(shop.kindMenus, k), "parentId")))) {
                    list.add(m);
                }
            }
            return list;
        });
        s.route("raw/Menu", "findMenusByKeyword", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : r.shop().menus) {
                if (contains(m, r.str("keyword"), "name", "code")) {
                    list.add(m);
                }
            }
            return list;
        });
        s.route("raw/MenuRaw", "getKindMenuList", r -> {
            ArrayNode items = MAPPER.createArrayNode();
            for (ObjectNode k : tree(r.shop().kindMenus)) {
                items.add(item(text(k, "id"), text(k, "name")));
            }
            return items;
        });
    }

    /** Top-level kinds in order, each followed by its children. */
    static List<ObjectNode> kindTree(Shop shop) {
        return tree(shop.kinds);
    }

    private static List<ObjectNode> tree(List<ObjectNode> kinds) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode parent : children(kinds, "0")) {
            list.add(parent);
            list.addAll(children(kinds, text(parent, "id")));
        }
        return list;
    }

    static List<ObjectNode> children(List<ObjectNode> kinds, String parentId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode k : kinds) {
            String p = text(k, "parentId");
            if (none(parentId) ? none(p) : parentId.equals(p)) {
                list.add(k);
            }
        }
        return list;
    }

    static List<ObjectNode> rawsOf(Shop shop, String kindRawId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode raw : shop.raws) {
            if (kindRawId != null && kindRawId.equals(text(raw, "kindRawId"))) {
                list.add(raw);
            }
        }
        return list;
    }

    /** A kind needs a name; its parent, if any, must exist ("0" = top level). */
    private static ObjectNode checkKind(Shop shop, ObjectNode k) {
        if (text(k, "name") == null) {
            throw new Refused("分类名称不能为空");
        }
        String parentId = text(k, "parentId");
        if (none(parentId)) {
            k.put("parentId", "0");
        } else {
            found(byId(shop.kinds, parentId), "上级分类不存在");
        }
        k.remove("hasChildren");
        return k;
    }

    private static ObjectNode leafKind(Shop shop, String id) {
        ObjectNode k = found(byId(shop.kinds, id), "分类不存在");
        if (!children(shop.kinds, id).isEmpty()) {
            throw new Refused("原料只能放在末级分类下");
        }
        return k;
    }

    private static ObjectNode checkRaw(Shop shop, ObjectNode raw) {
        if (text(raw, "name") == null) {
            throw new Refused("原料名称不能为空");
        }
        raw.put("kindRawName", text(leafKind(shop, text(raw, "kindRawId")), "name"));
        defaults(raw, "priceMode", 1);
        defaults(raw, "period", 0);
        defaults(raw, "isAlert", 0);
        defaults(raw, "isWeightAlert", 0);
        for (String f : new String[] {"currPrice", "powerPrice"}) {
            if (text(raw, f) == null) {
                raw.put(f, 0.0);
            }
        }
        for (String f : new String[] {"buyConvertRatio", "weightBuyConvertRatio", "storeConvertRatio",
                "weightStoreConvertRatio"}) {
            if (text(raw, f) == null) {
                raw.put(f, 1.0);
            }
        }
        return raw;
    }

    private static void defaults(ObjectNode n, String field, int value) {
        if (text(n, field) == null) {
            n.put(field, value);
        }
    }
}
