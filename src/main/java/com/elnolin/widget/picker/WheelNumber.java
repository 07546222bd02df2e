package com.elnolin.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Number wheel over an inclusive range that may include negative numbers. The underlying picker
 * runs from 0 to higher - lower and shows each position shifted by lower.
 */
public class WheelNumber extends NumberPicker {

    private int lower;

    public WheelNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setFormatter(new Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value + lower);
            }
        });
    }

    /**
     * A null bound defaults to 0 (lower) or 100 (higher); the number is clamped into the range.
     */
    public void initNumberPicker(int number, Integer lower, Integer higher) {
        int low = lower == null ? 0 : lower;
        int high = higher == null ? 100 : higher;
        if (high < low) {
            high = low;
        }
        this.lower = low;
        setMinValue(0);
        setMaxValue(high - low);
        setWrapSelectorWheel(false);
        setValue(Math.max(low, Math.min(high, number)) - low);
        invalidate();
    }

    public int getNumber() {
        return getValue() + lower;
    }
}
