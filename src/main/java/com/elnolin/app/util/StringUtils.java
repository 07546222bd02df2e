package com.elnolin.app.util;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean isEquals(String text, String other) {
        return text == null ? other == null : text.equals(other);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
