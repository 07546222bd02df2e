/*
 * Plain data holder for a shop: a code, an entityId, a name and an isOpened flag, all left null
 * until their setters run.
 */
package com.elnolin.eatery.security.bo;

public class Shop {

    private String code;
    private String entityId;
    /**
     * Boxed Boolean, so it has three states: null until set, then true or false; unboxing a null
     * here throws NullPointerException.
     */
    private Boolean isOpened;
    private String name;

    public Shop() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Boolean getIsOpened() {
        return isOpened;
    }

    public void setIsOpened(Boolean isOpened) {
        this.isOpened = isOpened;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
