package com.elnolin.rerp;

public interface IMessageDisplay {

    /**
     * type: 1 = info, 2 = warning, 3 = error.
     */
    public void showMessage(String title, String message, short type);
}
