/*
 * Stand-in for Umeng's update SDK settings, which no package registry serves. No update check runs
 * here, so the settings change nothing.
 */
package com.umeng.update;

public class UpdateConfig {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setDebug(boolean isDebug) {
    }
}
