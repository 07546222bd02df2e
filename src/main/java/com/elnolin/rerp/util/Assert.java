package com.elnolin.rerp.util;

import com.elnolin.rerp.exception.BizException;

import org.apache.commons.lang3.StringUtils;

import java.util.Date;

/**
 * Input checks. A failed check throws a BizException carrying the caller's message, which the
 * exception handler shows as it is.
 */
public class Assert {

    public static void notNull(Object obj, String message) {
        if (obj == null) {
            throw new BizException(message);
        }
    }

    public static void isNotBlank(String text, String message) {
        if (StringUtils.isBlank(text)) {
            throw new BizException(message);
        }
    }

    public static void isNotSame(String text, String other, String message) {
        if (StringUtils.equals(text, other)) {
            throw new BizException(message);
        }
    }

    /**
     * Fails unless the trimmed text parses as a finite number; blank text fails.
     */
    public static void isNumber(String text, String message) {
        boolean number = false;
        if (StringUtils.isNotBlank(text)) {
            try {
                double value = Double.parseDouble(text.trim());
                number = !Double.isNaN(value) && !Double.isInfinite(value);
            } catch (NumberFormatException e) {
                number = false;
            }
        }
        if (!number) {
            throw new BizException(message);
        }
    }

    /**
     * Fails when the start day is after the end day; times of day are not compared.
     */
    public static void isStartDateNotAfterEndDate(Date startDate, Date endDate, String message) {
        if (DateUtils.getZeroTime(startDate).after(DateUtils.getZeroTime(endDate))) {
            throw new BizException(message);
        }
    }

    /**
     * Fails when the end day is before the start day; times of day are not compared.
     */
    public static void isEndDateNotAfterStartDate(Date startDate, Date endDate, String message) {
        if (DateUtils.getZeroTime(endDate).before(DateUtils.getZeroTime(startDate))) {
            throw new BizException(message);
        }
    }

    /**
     * Fails when source and destination name the same warehouse.
     */
    public static void isFromRWNameEqualsToRWName(String fromName, String toName, String message) {
        if (StringUtils.equals(fromName, toName)) {
            throw new BizException(message);
        }
    }

    /**
     * Fails for a category that has children.
     */
    public static void isHaveChildren(boolean hasChildren, String message) {
        if (hasChildren) {
            throw new BizException(message);
        }
    }

    /**
     * Called once raw materials were found under the category: fails for any given category id.
     */
    public static void isHavaRawInfo(String kindRawId, String message) {
        if (kindRawId != null) {
            throw new BizException(message);
        }
    }
}
