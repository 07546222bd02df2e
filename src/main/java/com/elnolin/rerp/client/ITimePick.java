package com.elnolin.rerp.client;

public interface ITimePick {

    /**
     * minutesOfDay: 9:30 is 9 * 60 + 30 = 570. Returns true when the picker may close.
     */
    public boolean pickTime(int minutesOfDay);
}
