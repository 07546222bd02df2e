/*
 * Plain data holder for a user with an id, a name and an entityId. All three are strings that stay
 * null until set, and LoginResult carries one of these.
 */
package com.elnolin.eatery.security.bo;

public class User {

    private String entityId;
    private String id;
    private String name;

    public User() {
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
}
