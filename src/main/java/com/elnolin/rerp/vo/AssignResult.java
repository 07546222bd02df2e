/*
 * A mutable bean with a no-argument constructor and setters, holding a numeric code, a message and
 * a server root; nothing here checks or interprets them.
 */
package com.elnolin.rerp.vo;

public class AssignResult {

    private int code;
    private String message;
    private String serverRoot;

    public AssignResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getServerRoot() {
        return serverRoot;
    }

    public void setServerRoot(String serverRoot) {
        this.serverRoot = serverRoot;
    }
}
