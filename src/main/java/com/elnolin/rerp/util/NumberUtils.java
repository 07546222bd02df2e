package com.elnolin.rerp.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts for display and editing, always with a "." decimal point so ConvertUtils can read
 * them back. A null value formats as 0.
 */
public class NumberUtils {

    private static final double ZERO_TOLERANCE = 0.000001d;

    /**
     * Up to two decimals, half up, without trailing zeros: 12.0 gives "12", 12.5 gives "12.5".
     */
    public static String format(Double value) {
        return decimalFormat("0.##").format(value == null ? 0d : value.doubleValue());
    }

    /**
     * Exactly two decimals, half up: 15.75 gives "15.75", 3 gives "3.00".
     */
    public static String format2(Double value) {
        return decimalFormat("0.00").format(value == null ? 0d : value.doubleValue());
    }

    /**
     * True for a number within 0.000001 of zero; false for null or any other object.
     */
    public static boolean isZero(Object value) {
        return value instanceof Number && Math.abs(((Number) value).doubleValue()) < ZERO_TOLERANCE;
    }

    private static DecimalFormat decimalFormat(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }
}
