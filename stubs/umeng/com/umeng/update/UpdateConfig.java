/*
 * Stand-in for Umeng's update SDK settings, which no package registry serves. It keeps the values
 * it is given; nothing reads them.
 */
package com.umeng.update;

public class UpdateConfig {

    private static boolean updateOnlyWifi;

    private static boolean debug;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
