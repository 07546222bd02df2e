package com.elnolin.stub;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.elnolin.stub.StubServer.contains;
import static com.elnolin.stub.StubServer.none;
import static com.elnolin.stub.StubServer.num;
import static com.elnolin.stub.StubServer.page;
import static com.elnolin.stub.StubServer.text;

/**
 * Stand-in for the backend that isn't here: stock (raw/Storage), worked out on every query from
 * the lines of passed (status 9) papers, per material and warehouse. A stocktake sets the stock
 * and restarts the in/out/loss/adjust counters; "0" as warehouse sums all warehouses.
 */
class StorageApi {

    /** Stock of one material in one warehouse; index 0 counts, 1 weights. */
    private static class Stock {
        final double[] num = new double[2];
        final double[] last = new double[2];
        final double[] in = new double[2];
        final double[] out = new double[2];
        final double[] damage = new double[2];
        final double[] change = new double[2];
        long lastStoreTime;
        String lastStorePaper;

        void add(Stock o) {
            for (int i = 0; i < 2; i++) {
                num[i] += o.num[i];
                last[i] += o.last[i];
                in[i] += o.in[i];
                out[i] += o.out[i];
                damage[i] += o.damage[i];
                change[i] += o.change[i];
            }
        }
    }

    static void register(StubServer s) {
        s.route("raw/Storage", "getStorageList", r -> {
            Shop shop = r.shop();
            String kindId = r.str("kindRawId");
            String warehouseId = r.str("warehouseId");
            Map<String, Stock> stocks = stocks(shop);
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode kind : RawApi.kindTree(shop)) {
                if (!none(kindId) && !kindId.equals(text(kind, "id")) && !kindId.equals(text(kind, "parentId"))) {
                    continue;
                }
                for (ObjectNode raw : RawApi.rawsOf(shop, text(kind, "id"))) {
                    if (!contains(raw, r.str("keyword"), "name", "code")) {
                        continue;
                    }
                    Stock stock = new Stock();
                    for (Map.Entry<String, Stock> e : stocks.entrySet()) {
                        if (none(warehouseId) ? e.getKey().startsWith(text(raw, "id") + "|")
                                : e.getKey().equals(text(raw, "id") + "|" + warehouseId)) {
                            stock.add(e.getValue());
                            stock.lastStoreTime = none(warehouseId) ? 0 : e.getValue().lastStoreTime;
                        }
                    }
                    rows.add(row(raw, none(warehouseId) ? "0" : warehouseId, stock));
                }
            }
            return page(rows, r.intOr("currentPageNo", 1));
        });
        s.route("raw/Storage", "getDetailList", r -> {
            Shop shop = r.shop();
            String rawId = r.str("rawId");
            String warehouseId = r.str("warehouseId");
            long since = r.longOr("opDate", 0);
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode p : passed(shop)) {
                long op = p.get("operateDate").asLong();
                if (op < since) {
                    continue;
                }
                for (ObjectNode d : PaperApi.lines(shop, text(p, "id"))) {
                    String to = to(p, d);
                    String from = from(p, d);
                    if (rawId != null && rawId.equals(text(d, "rawId")) && (none(warehouseId)
                            || warehouseId.equals(to) || warehouseId.equals(from))) {
                        ObjectNode row = d.deepCopy();
                        row.put("kind", p.get("kind").asInt());
                        row.put("getDate", op);
                        row.put("toWarehouseId", to);
                        row.put("fromWarehouseId", from);
                        list.add(0, row);
                    }
                }
            }
            return list;
        });
    }

    /** Passed papers, oldest operation first. */
    private static List<ObjectNode> passed(Shop shop) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode p : shop.papers) {
            if (p.get("status").asInt() == 9) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong(p -> p.get("operateDate").asLong()));
        return list;
    }

    private static String to(ObjectNode p, ObjectNode d) {
        return none(text(d, "toWarehouseId")) ? text(p, "warehouseId") : text(d, "toWarehouseId");
    }

    private static String from(ObjectNode p, ObjectNode d) {
        if (p.get("kind").asInt() != PaperApi.TRANSFER) {
            return null;
        }
        return none(text(d, "fromWarehouseId")) ? text(p, "fromWarehouseId") : text(d, "fromWarehouseId");
    }

    /** Stock keyed by "rawId|warehouseId". */
    private static Map<String, Stock> stocks(Shop shop) {
        Map<String, Stock> stocks = new HashMap<>();
        for (ObjectNode p : passed(shop)) {
            int kind = p.get("kind").asInt();
            for (ObjectNode d : PaperApi.lines(shop, text(p, "id"))) {
                double[] q = {num(d, "quantity"), num(d, "weightQuantity")};
                String raw = text(d, "rawId") + "|";
                Stock to = stocks.computeIfAbsent(raw + to(p, d), k -> new Stock());
                if (kind == 3 && !text(p, "id").equals(to.lastStorePaper)) {
                    Stock fresh = new Stock();
                    fresh.lastStoreTime = p.get("operateDate").asLong();
                    fresh.lastStorePaper = text(p, "id");
                    stocks.put(raw + to(p, d), fresh);
                    to = fresh;
                }
                Stock from = kind == PaperApi.TRANSFER ? stocks.computeIfAbsent(raw + from(p, d), k -> new Stock()) : null;
                for (int i = 0; i < 2; i++) {
                    switch (kind) {
                        case 1:
                        case 4:
                            to.num[i] += q[i];
                            to.in[i] += q[i];
                            break;
                        case 2:
                            to.num[i] -= q[i];
                            to.damage[i] += q[i];
                            break;
                        case 3:
                            to.num[i] += q[i];
                            to.last[i] += q[i];
                            break;
                        case 5:
                            to.num[i] += q[i];
                            to.change[i] += q[i];
                            break;
                        case 6:
                            from.num[i] -= q[i];
                            from.out[i] += q[i];
                            to.num[i] += q[i];
                            to.in[i] += q[i];
                            break;
                        case 7:
                            to.num[i] -= q[i];
                            to.out[i] += q[i];
                            break;
                        default:
                    }
                }
            }
        }
        return stocks;
    }

    private static ObjectNode row(ObjectNode raw, String warehouseId, Stock s) {
        ObjectNode row = StubServer.MAPPER.createObjectNode();
        row.put("rawId", text(raw, "id"));
        row.put("rawName", text(raw, "name"));
        row.put("warehouseId", warehouseId);
        row.put("lastStoreTime", s.lastStoreTime);
        put(row, "lastStoreNum", "lastStoreWeightNum", s.last);
        put(row, "inNum", "inWeightNum", s.in);
        put(row, "outNum", "outWeightNum", s.out);
        put(row, "damageNum", "damageWeightNum", s.damage);
        put(row, "changeNum", "changeWeightNum", s.change);
        put(row, "conSumeNum", "conSumeWeightNum", new double[2]);
        put(row, "num", "weightNum", s.num);
        row.put("buyAccount", text(raw, "account"));
        row.put("weightBuyAccount", text(raw, "weightAccount"));
        row.put("storeAccount", text(raw, "account"));
        row.put("weightStoreAccount", text(raw, "weightAccount"));
        return row;
    }

    private static void put(ObjectNode row, String count, String weight, double[] v) {
        row.put(count, Math.round(v[0] * 1e6) / 1e6);
        row.put(weight, Math.round(v[1] * 1e6) / 1e6);
    }
}
