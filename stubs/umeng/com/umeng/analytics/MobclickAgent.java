/*
 * Stand-in for Umeng's analytics SDK, which no package registry serves. It records nothing and
 * sends nothing: it only lets the app's calls run.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
