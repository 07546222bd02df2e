package com.elnolin.core.utils;

public class ConvertUtils {

    /**
     * Null or blank text gives 0.0; other text is trimmed and parsed, and non-numeric text throws
     * NumberFormatException.
     */
    public static Double toDouble(String text) {
        if (text == null || text.trim().length() == 0) {
            return Double.valueOf(0d);
        }
        return Double.valueOf(text.trim());
    }
}
