package com.elnolin.rerp.rawbook.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayMetricsUtil {

    private static int screenWidth;

    /**
     * Reads the screen size once; getScreenWidth returns 0 until this runs.
     */
    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
    }

    /**
     * Width in pixels.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }
}
