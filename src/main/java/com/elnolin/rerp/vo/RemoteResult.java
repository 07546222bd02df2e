/*
 * A mutable result bean holding a success flag, a code, a message and the payload as a raw string.
 * The tests parse that string with the platform's ObjectMapper. Nothing here links success to
 * code.
 */
package com.elnolin.rerp.vo;

public class RemoteResult {

    private boolean success;
    private int code;
    private String message;
    private String data;

    public RemoteResult() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
