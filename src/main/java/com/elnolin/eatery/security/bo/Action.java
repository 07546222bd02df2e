/*
 * Data holder that carries only a string code, set through its accessor.
 */
package com.elnolin.eatery.security.bo;

public class Action {

    private String code;

    public Action() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
