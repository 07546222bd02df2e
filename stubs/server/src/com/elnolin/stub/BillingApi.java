package com.elnolin.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import static com.elnolin.stub.StubServer.byId;
import static com.elnolin.stub.StubServer.found;
import static com.elnolin.stub.StubServer.text;

/**
 * Stand-in for the billing backend that isn't here (raw/RawInfo listMerchant, pay, payFail). It
 * lists the service plans of the accounts file and makes an unpaid bill for one, but no payment
 * ever goes through: a bill stays unpaid (status 0) or failed (status 2), and the shop stays
 * unopened.
 */
class BillingApi {

    static void register(StubServer s) {
        s.route("raw/RawInfo", "listMerchant", r -> {
            r.shop();
            return s.plans;
        });
        s.route("raw/RawInfo", "pay", r -> {
            Shop shop = r.shop();
            JsonNode plan = null;
            for (JsonNode p : s.plans) {
                if (p.path("id").asText().equals(r.str("merchantId"))) {
                    plan = p;
                }
            }
            found(plan, "套餐不存在");
            ObjectNode bill = StubServer.MAPPER.createObjectNode();
            bill.put("merchantId", text(plan, "id"));
            bill.set("fee", plan.get("fee"));
            bill.put("memo", text(plan, "memo"));
            bill.put("status", 0);
            bill.put("createTime", System.currentTimeMillis());
            synchronized (shop) {
                shop.bills.add(shop.created(bill, "bill"));
            }
            return bill;
        });
        s.route("raw/RawInfo", "payFail", r -> {
            Shop shop = r.shop();
            synchronized (shop) {
                ObjectNode bill = found(byId(shop.bills, r.str("payBillId")), "账单不存在");
                bill.put("status", 2);
                bill.put("failTime", System.currentTimeMillis());
            }
            return null;
        });
    }
}
