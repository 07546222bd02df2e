/*
 * Base addresses for the app-update service and the crash-report endpoint.
 */
package com.elnolin.rerp.raw;

public interface WebRootConstants {
    public final static String UPDATE_WEB_ROOT = "http://mobile.vendor.example/";
    public final static String CRASH_WEB_ROOT = "http://crash.vendor.example/android-crash";

}
