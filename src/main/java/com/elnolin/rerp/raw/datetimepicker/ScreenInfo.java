/*
 * Gives the pixel height of the display that an activity's resources report, reading the display
 * metrics afresh on every call instead of caching them.
 */
package com.elnolin.rerp.raw.datetimepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of an activity's display, in pixels.
 */
public class ScreenInfo {

    private Activity activity;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
    }

    public int getHeight() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
