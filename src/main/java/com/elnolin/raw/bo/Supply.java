/*
 * Data holder for a supply record with an id, a name, an entityId and contact fields (address,
 * phone, relation, zip). All of them are plain strings with no format check, and each stays null
 * until set.
 */
package com.elnolin.raw.bo;

public class Supply {

    private String address;
    private String entityId;
    private String id;
    private String name;
    /**
     * Phone and zip are kept as text, so leading zeros and separators survive as entered.
     */
    private String phone;
    private String relation;
    private String zip;

    public Supply() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
