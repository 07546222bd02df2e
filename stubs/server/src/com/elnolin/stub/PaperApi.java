package com.elnolin.stub;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.elnolin.stub.StubServer.MAPPER;
import static com.elnolin.stub.StubServer.Refused;
import static com.elnolin.stub.StubServer.byId;
import static com.elnolin.stub.StubServer.contains;
import static com.elnolin.stub.StubServer.dates;
import static com.elnolin.stub.StubServer.found;
import static com.elnolin.stub.StubServer.intOf;
import static com.elnolin.stub.StubServer.none;
import static com.elnolin.stub.StubServer.num;
import static com.elnolin.stub.StubServer.page;
import static com.elnolin.stub.StubServer.replace;
import static com.elnolin.stub.StubServer.text;
import static com.elnolin.stub.StubServer.time;

/**
 * Stand-in for the backend that isn't here: papers and their lines (raw/RawPaper) and their audit
 * (raw/PaperAudit). Kinds 1 in, 2 loss, 3 stocktake, 4 purchase, 5 adjust, 6 transfer, 7 return;
 * status 0 draft, 1 submitted, 2 not passed, 9 passed.
 */
class PaperApi {

    static final int TRANSFER = 6;

    static void register(StubServer s) {
        s.route("raw/RawPaper", "getRawPaperList", r -> {
            ObjectNode f = r.bean("rawPaper");
            f = f == null ? MAPPER.createObjectNode() : f;
            return page(find(r.shop(), intOf(f, "kind"), intOf(f, "status"), text(f, "keyword"),
                    time(f.get("opDateBegin")), time(f.get("opDateEnd")), text(f, "warehouseId"),
                    text(f, "supplyId")), r.intOr("currentPageNo", 1));
        });
        s.route("raw/RawPaper", "addRawPaper", r -> {
            Shop shop = r.shop();
            int kind = kind(r.intOr("paperKind", 0));
            ObjectNode p = MAPPER.createObjectNode();
            p.put("code", newCode(shop));
            p.put("name", text(p, "code"));
            p.put("kind", kind);
            p.put("status", 0);
            for (String f : new String[] {"memo", "supplyId", "supplyName", "warehouseId", "toRWName",
                    "fromWarehouseId", "fromRWName"}) {
                p.put(f, "");
            }
            long now = System.currentTimeMillis();
            p.put("operateDate", now);
            p.put("opDate", now);
            p.put("inputDate", now);
            return p;
        });
        s.route("raw/RawPaper", "saveRawPaper", r -> {
            Shop shop = r.shop();
            ObjectNode p = found(r.bean("rawPaper"), "rawPaper missing");
            p.put("kind", kind(r.intOr("paperKind", intOf(p, "kind") == null ? 0 : intOf(p, "kind"))));
            header(shop, p, null);
            p.put("status", 0);
            p.put("inputDate", System.currentTimeMillis());
            if (text(p, "code") == null) {
                p.put("code", newCode(shop));
            }
            if (text(p, "name") == null) {
                p.put("name", text(p, "code"));
            }
            shop.papers.add(shop.created(p, "rp"));
            return p;
        });
        s.route("raw/RawPaper", "updateRawPaper", r -> {
            Shop shop = r.shop();
            ObjectNode p = found(r.bean("rawPaper"), "rawPaper missing");
            ObjectNode old = editable(shop, text(p, "id"));
            p.put("kind", old.get("kind").asInt());
            header(shop, p, old);
            p.put("status", old.get("status").asInt());
            p.put("inputDate", old.get("inputDate").asLong());
            p.put("entityId", shop.getEntityId());
            p.put("code", text(p, "code") == null ? text(old, "code") : text(p, "code"));
            replace(shop.papers, old, p);
            if (p.get("kind").asInt() == 3 || p.get("kind").asInt() == TRANSFER) {
                for (ObjectNode d : lines(shop, text(p, "id"))) {
                    line(shop, d.put("toWarehouseId", text(p, "warehouseId")));
                }
            }
            return p;
        });
        s.route("raw/RawPaper", "removeRawPaper", r -> {
            Shop shop = r.shop();
            ObjectNode p = editable(shop, r.str("rawPaperId"));
            shop.papers.remove(p);
            shop.details.removeAll(lines(shop, text(p, "id")));
            shop.audits.removeAll(records(shop, text(p, "id")));
            return null;
        });
        s.route("raw/RawPaper", "commitRawPaper", r -> {
            Shop shop = r.shop();
            editable(shop, r.str("rawPaperId")).put("status", 1);
            return null;
        });
        s.route("raw/RawPaper", "getRawPaperDetailList", r -> lines(r.shop(), r.str("id")));
        s.route("raw/RawPaper", "saveRawPaperDetail", r -> {
            Shop shop = r.shop();
            ObjectNode d = line(shop, found(r.bean("rawPaperDetail"), "rawPaperDetail missing"));
            shop.details.add(shop.created(d, "rpd"));
            return d;
        });
        s.route("raw/RawPaper", "updateRawPaperDetail", r -> {
            Shop shop = r.shop();
            ObjectNode d = found(r.bean("rawPaperDetail"), "rawPaperDetail missing");
            ObjectNode old = found(byId(shop.details, text(d, "id")), "明细不存在");
            d.put("paperId", text(old, "paperId"));
            line(shop, d).put("entityId", shop.getEntityId());
            replace(shop.details, old, d);
            return d;
        });
        s.route("raw/RawPaper", "removeRawPaperDetail", r -> {
            Shop shop = r.shop();
            ObjectNode d = found(byId(shop.details, r.str("rawPaperDetailId")), "明细不存在");
            editable(shop, text(d, "paperId"));
            shop.details.remove(d);
            return null;
        });

        s.route("raw/PaperAudit", "getRawPaperList", r -> {
            Long to = time(r.str("endDate"));
            if (to != null) {
                to += 24L * 3600 * 1000 - 1;
            }
            return page(find(r.shop(), r.str("kind") == null ? null : r.intOr("kind", -1),
                    r.str("status") == null ? null : r.intOr("status", -1), r.str("keyword"),
                    time(r.str("opDate")), to, null, null), r.intOr("currentPageNo", 1));
        });
        s.route("raw/PaperAudit", "getAuditRecordList", r -> records(r.shop(), r.str("rawPaperId")));
        s.route("raw/PaperAudit", "auditRawPaper", r -> {
            Shop shop = r.shop();
            ObjectNode a = found(r.bean("paperAudit"), "paperAudit missing");
            ObjectNode p = found(byId(shop.papers, text(a, "paperId")), "单据不存在");
            Integer result = intOf(a, "result");
            int status = p.get("status").asInt();
            int next;
            if (result != null && result == 1 && status == 1) {
                next = 9;
            } else if (result != null && result == 0 && (status == 1 || status == 9)) {
                next = 2;
            } else {
                throw new Refused("单据当前状态不能执行此审核");
            }
            ObjectNode user = shop.user(text(a, "auditUser"));
            a.put("result", result);
            a.put("auditUserName", user == null ? text(a, "auditUser") : text(user, "name"));
            a.put("auditDate", System.currentTimeMillis());
            shop.audits.add(shop.created(a, "pa"));
            p.put("status", next);
            return a;
        });
    }

    private static int kind(int kind) {
        if (kind < 1 || kind > 7) {
            throw new Refused("unknown paper kind: " + kind);
        }
        return kind;
    }

    private static String newCode(Shop shop) {
        return String.format("%tY%<tm%<td%04d", new Date(), ++shop.serial);
    }

    static ObjectNode editable(Shop shop, String paperId) {
        ObjectNode p = found(byId(shop.papers, paperId), "单据不存在");
        int status = p.get("status").asInt();
        if (status != 0 && status != 2) {
            throw new Refused("单据已提交或已审核,不能修改");
        }
        return p;
    }

    /** Checks and completes the header fields of a paper about to be stored. */
    private static void header(Shop shop, ObjectNode p, ObjectNode old) {
        p.remove(List.of("keyword", "opDateBegin", "opDateEnd"));
        dates(p, "addOpDate", "operateDate", "opDate");
        Long op = time(p.get("addOpDate"));
        if (op == null) {
            op = old == null ? System.currentTimeMillis() : old.get("operateDate").asLong();
        }
        p.remove("addOpDate");
        p.put("operateDate", op);
        p.put("opDate", op);
        warehouseName(shop, p, "warehouseId", "toRWName");
        warehouseName(shop, p, "fromWarehouseId", "fromRWName");
        String supplyId = text(p, "supplyId");
        if (!none(supplyId)) {
            p.put("supplyName", text(found(byId(shop.supplies, supplyId), "供应商不存在"), "name"));
        }
        if (text(p, "inputUser") == null) {
            p.put("inputUser", old == null ? "" : text(old, "inputUser"));
        }
    }

    /** The warehouse id of the field if it names one (its name copied into nameField), else null. */
    private static String warehouseName(Shop shop, ObjectNode n, String idField, String nameField) {
        String id = text(n, idField);
        if (none(id)) {
            n.put(idField, "");
            return null;
        }
        n.put(nameField, text(found(byId(shop.warehouses, id), "仓库不存在"), "name"));
        return id;
    }

    /** Checks and completes a line of an editable paper. */
    private static ObjectNode line(Shop shop, ObjectNode d) {
        ObjectNode p = editable(shop, text(d, "paperId"));
        ObjectNode raw = found(byId(shop.raws, text(d, "rawId")), "原料不存在");
        int kind = p.get("kind").asInt();
        d.put("kind", kind);
        d.remove("getDate");
        if (text(d, "name") == null) {
            d.put("name", text(raw, "name"));
        }
        if (kind == TRANSFER || none(text(d, "toWarehouseId"))) {
            d.put("toWarehouseId", text(p, "warehouseId"));
        }
        if (kind == TRANSFER) {
            d.put("fromWarehouseId", text(p, "fromWarehouseId"));
        }
        if (warehouseName(shop, d, "toWarehouseId", "toWarehouseName") == null) {
            throw new Refused("请选择仓库");
        }
        for (String f : new String[] {"inputQuantity", "inputWeightQuantity", "price"}) {
            d.put(f, num(d, f));
        }
        for (String f : new String[] {"convertRatio", "weightConvertRatio"}) {
            if (text(d, f) == null) {
                d.put(f, 1.0);
            }
        }
        if (text(d, "quantity") == null) {
            d.put("quantity", num(d, "convertRatio") * num(d, "inputQuantity"));
        }
        if (text(d, "weightQuantity") == null) {
            d.put("weightQuantity", num(d, "weightConvertRatio") * num(d, "inputWeightQuantity"));
        }
        if (text(d, "totalPrice") == null) {
            boolean byWeight = "2".equals(text(d, "priceMode"));
            d.put("totalPrice", num(d, "price") * num(d, byWeight ? "inputWeightQuantity" : "inputQuantity"));
        }
        return d;
    }

    static List<ObjectNode> lines(Shop shop, String paperId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode d : shop.details) {
            if (paperId != null && paperId.equals(text(d, "paperId"))) {
                list.add(d);
            }
        }
        return list;
    }

    private static List<ObjectNode> records(Shop shop, String paperId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode a : shop.audits) {
            if (paperId != null && paperId.equals(text(a, "paperId"))) {
                list.add(a);
            }
        }
        return list;
    }

    /** Papers matching the filters (null, "0" and -1 mean none), newest operation first. */
    private static List<ObjectNode> find(Shop shop, Integer kind, Integer status, String keyword, Long from,
                                         Long to, String warehouseId, String supplyId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode p : shop.papers) {
            long op = p.get("operateDate").asLong();
            if ((kind == null || kind == -1 || kind == p.get("kind").asInt())
                    && (status == null || status == -1 || status == p.get("status").asInt())
                    && contains(p, keyword, "code", "name", "supplyName", "memo")
                    && (from == null || op >= from) && (to == null || op <= to)
                    && (none(warehouseId) || warehouseId.equals(text(p, "warehouseId")))
                    && (none(supplyId) || supplyId.equals(text(p, "supplyId")))) {
                list.add(p);
            }
        }
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((ObjectNode p) -> p.get("operateDate").asLong()).reversed());
        return list;
    }
}
