package com.elnolin.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the backend that isn't here: one shop (tenant) of the stub server, its accounts and
 * menus from the accounts file, and the raw-material data its screens keep, all in memory. A shop
 * starts unopened, and nothing here opens it: only a test, from its own package, sets opened.
 */
public class Shop {

    private static final AtomicLong IDS = new AtomicLong();

    private final String code;
    private final String name;
    private final String entityId;
    volatile boolean opened;
    final List<ObjectNode> users = new ArrayList<>();
    final List<ObjectNode> kindMenus = new ArrayList<>();
    final List<ObjectNode> menus = new ArrayList<>();
    final List<ObjectNode> kinds = new ArrayList<>();
    final List<ObjectNode> raws = new ArrayList<>();
    final List<ObjectNode> supplies = new ArrayList<>();
    final List<ObjectNode> warehouses = new ArrayList<>();
    final List<ObjectNode> papers = new ArrayList<>();
    final List<ObjectNode> details = new ArrayList<>();
    final List<ObjectNode> audits = new ArrayList<>();
    final List<ObjectNode> bills = new ArrayList<>();
    int serial;

    Shop(JsonNode data) {
        code = data.get("code").asText();
        name = data.get("name").asText();
        entityId = data.get("entityId").asText();
        addAll(users, data.path("users"));
        addAll(kindMenus, data.path("kindMenus"));
        addAll(menus, data.path("menus"));
    }

    private static void addAll(List<ObjectNode> list, JsonNode array) {
        for (JsonNode n : array) {
            list.add((ObjectNode) n.deepCopy());
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getEntityId() {
        return entityId;
    }

    /** Whether the shop has the raw-material service. */
    public boolean isOpened() {
        return opened;
    }

    /** Copies of the pay bills made for this shop (status 0 unpaid, 2 failed). */
    public synchronized List<ObjectNode> getBills() {
        return StubServer.copies(bills);
    }

    String newId(String prefix) {
        return prefix + IDS.incrementAndGet();
    }

    /** A fresh bean of this shop with a new id. */
    ObjectNode created(ObjectNode bean, String prefix) {
        bean.put("id", newId(prefix));
        bean.put("entityId", entityId);
        return bean;
    }

    ObjectNode user(String id) {
        return StubServer.byId(users, id);
    }
}
