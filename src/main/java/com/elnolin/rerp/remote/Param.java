package com.elnolin.rerp.remote;

/**
 * One request field: a name and its value, encoded by the IRemoteCall.
 */
public class Param {

    private String name;
    private Object value;

    public Param(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
