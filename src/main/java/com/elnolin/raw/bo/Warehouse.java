/*
 * Data holder for a warehouse with an id, a name, an entityId and four Short flags. It also has
 * paired text fields that hold kinds and menus both as ids and as display text, and copy
 * duplicates an instance.
 */
package com.elnolin.raw.bo;

public class Warehouse implements Cloneable {

    private String entityId;
    private String id;
    /**
     * The flags are Short, not boolean; Base.TRUE and Base.FALSE give 1 and 0, but any Short or
     * null is accepted.
     */
    private Short isAllArea;
    private Short isCheck;
    private Short isDefault;
    private Short isPoint;
    /**
     * kindIds and kinds, like menuIds and menus, are single Strings, not lists. This class neither
     * splits them nor keeps them in step, so the id text and the name text can drift apart if only
     * one of them is set.
     */
    private String kindIds;
    private String kinds;
    private String menuIds;
    private String menus;
    private String name;

    public Warehouse() {
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Short getIsAllArea() {
        return isAllArea;
    }

    public void setIsAllArea(Short isAllArea) {
        this.isAllArea = isAllArea;
    }

    public Short getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(Short isCheck) {
        this.isCheck = isCheck;
    }

    public Short getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Short isDefault) {
        this.isDefault = isDefault;
    }

    public Short getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(Short isPoint) {
        this.isPoint = isPoint;
    }

    public String getKindIds() {
        return kindIds;
    }

    public void setKindIds(String kindIds) {
        this.kindIds = kindIds;
    }

    public String getKinds() {
        return kinds;
    }

    public void setKinds(String kinds) {
        this.kinds = kinds;
    }

    public String getMenuIds() {
        return menuIds;
    }

    public void setMenuIds(String menuIds) {
        this.menuIds = menuIds;
    }

    public String getMenus() {
        return menus;
    }

    public void setMenus(String menus) {
        this.menus = menus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Shallow clone made by Object.clone. Every field is a String or a Short, both immutable, so
     * the copy can be changed without touching the original. The catch is never reached because
     * the class implements Cloneable.
     */
    public Warehouse copy() {
        try {
            return (Warehouse) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
