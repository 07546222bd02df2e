/*
 * Stand-in for Umeng's update SDK, which no package registry serves. It checks no server for a
 * newer build: it only lets the app's call run.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void forceUpdate(Context context) {
    }
}
