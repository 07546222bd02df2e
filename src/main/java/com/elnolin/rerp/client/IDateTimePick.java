/*
 * Callback that receives a picked date and time as text and returns a boolean.
 */
package com.elnolin.rerp.client;

public interface IDateTimePick {

    public boolean pickDateTime(String dateTime);
}
