/*
 * Data holder for a kind entry with a code, id, name, parentId and a hasChildren flag, plus copy
 * to duplicate an instance.
 */
package com.elnolin.raw.bo;

public class KindRaw implements Cloneable {

    private String code;
    /**
     * Primitive, so it defaults to false rather than null.
     */
    private boolean hasChildren;
    private String id;
    private String name;
    private String parentId;

    public KindRaw() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns a field-by-field copy made by Object.clone. Because the class implements Cloneable,
     * the catch is never reached and only turns the checked exception into an unchecked one. Every
     * field is a String or a boolean, so the copy shares no mutable state with the original.
     */
    public KindRaw copy() {
        try {
            return (KindRaw) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
