package com.elnolin.rerp.client;

import java.util.Date;

public interface IDatePick {

    /**
     * Returns true when the picker may close.
     */
    public boolean pickDate(Date date);
}
