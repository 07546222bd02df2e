package com.elnolin.stub;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import static com.elnolin.stub.StubServer.Refused;
import static com.elnolin.stub.StubServer.Req;
import static com.elnolin.stub.StubServer.byId;
import static com.elnolin.stub.StubServer.found;
import static com.elnolin.stub.StubServer.replace;
import static com.elnolin.stub.StubServer.text;

/**
 * Stand-in for the backend that isn't here: suppliers (raw/Supply) and warehouses
 * (raw/Warehouse), both kept in the order last sent to their sort call.
 */
class SupplyApi {

    static void register(StubServer s) {
        s.route("raw/Supply", "getSupplierList", r -> r.shop().supplies);
        s.route("raw/Supply", "saveSupplier", r -> {
            Shop shop = r.shop();
            ObjectNode supply = named(r.bean("supply"), "supply");
            shop.supplies.add(shop.created(supply, "sup"));
            return supply;
        });
        s.route("raw/Supply", "updateSupplier", r -> {
            Shop shop = r.shop();
            ObjectNode supply = named(r.bean("supply"), "supply");
            replace(shop.supplies, found(byId(shop.supplies, text(supply, "id")), "供应商不存在"), supply);
            supply.put("entityId", shop.getEntityId());
            return supply;
        });
        s.route("raw/Supply", "removeSupplier", r -> {
            Shop shop = r.shop();
            shop.supplies.remove(found(byId(shop.supplies, r.str("supplyId")), "供应商不存在"));
            return null;
        });
        s.route("raw/Supply", "sortSupplier", r -> {
            sort(r.shop().supplies, found(r.ids("supplyId"), "supplyId missing"));
            return null;
        });

        s.route("raw/Warehouse", "getWarehouseList", r -> r.shop().warehouses);
        s.route("raw/Warehouse", "saveWarehouse", r -> {
            Shop shop = r.shop();
            ObjectNode w = warehouse(shop, r);
            shop.warehouses.add(shop.created(w, "wh"));
            return w;
        });
        s.route("raw/Warehouse", "updateWarehouse", r -> {
            Shop shop = r.shop();
            ObjectNode w = warehouse(shop, r);
            replace(shop.warehouses, found(byId(shop.warehouses, text(w, "id")), "仓库不存在"), w);
            w.put("entityId", shop.getEntityId());
            return w;
        });
        s.route("raw/Warehouse", "removeWarehouse", r -> {
            Shop shop = r.shop();
            shop.warehouses.remove(found(byId(shop.warehouses, r.str("warehouseId")), "仓库不存在"));
            return null;
        });
        s.route("raw/Warehouse", "sortWarehouse", r -> {
            sort(r.shop().warehouses, found(r.ids("warehouseIds"), "warehouseIds missing"));
            return null;
        });
    }

    private static ObjectNode named(ObjectNode bean, String what) {
        if (text(found(bean, what + " missing"), "name") == null) {
            throw new Refused("名称不能为空");
        }
        return bean;
    }

    /** The listed ids first, in the given order, then the rest as they were. */
    private static void sort(List<ObjectNode> list, List<String> ids) {
        List<ObjectNode> sorted = new ArrayList<>();
        for (String id : ids) {
            ObjectNode n = byId(list, id);
            if (n != null && !sorted.contains(n)) {
                sorted.add(n);
            }
        }
        for (ObjectNode n : list) {
            if (!sorted.contains(n)) {
                sorted.add(n);
            }
        }
        list.clear();
        list.addAll(sorted);
    }

    /** The warehouse bean with its export menu kinds and menus taken from the two id sets. */
    private static ObjectNode warehouse(Shop shop, Req r) throws Exception {
        ObjectNode w = named(r.bean("warehouse"), "warehouse");
        for (String f : new String[] {"isPoint", "isCheck", "isDefault"}) {
            if (text(w, f) == null) {
                w.put(f, 0);
            }
        }
        if (text(w, "isAllArea") == null) {
            w.put("isAllArea", 1);
        }
        join(w, "kindIds", "kinds", shop.kindMenus, r.ids("kindMenuIds"));
        join(w, "menuIds", "menus", shop.menus, r.ids("menuIds"));
        return w;
    }

    private static void join(ObjectNode w, String idField, String nameField, List<ObjectNode> seeds,
                             List<String> ids) {
        if (ids == null) {
            return;
        }
        List<String> known = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            ObjectNode seed = byId(seeds, id);
            if (seed != null && !known.contains(id)) {
                known.add(id);
                names.add(text(seed, "name"));
            }
        }
        w.put(idField, String.join(",", known));
        w.put(nameField, String.join(",", names));
    }
}
