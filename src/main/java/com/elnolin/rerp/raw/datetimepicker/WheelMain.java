/*
 * Binds five NumberPickers found in a view to a date and time. The constructor finds and
 * configures them, initDateTimePicker loads a starting value, and getTime reads the current one
 * back. A change of year or month resets the day wheel's upper bound to that month's length, and
 * NumberPicker pulls a current day above the new bound down to it. Loaded values are clamped, so
 * an out-of-range start never wraps.
 */
package com.elnolin.rerp.raw.datetimepicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Date-time wheels over the datetime_picker view: year, month, day, hour and minute pickers, the
 * NumberPickers the view holds, in layout order. getTime() gives "yyyy-MM-dd HH:mm".
 */
public class WheelMain {

    /**
     * Year wheel bounds: initDateTimePicker clamps a year outside them to the nearer one, so 1850
     * becomes 1900.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public int screenheight;

    private View view;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public WheelMain(View view, boolean hasSelectTime) {
        this.view = view;
        initPickers();
    }

    private void initPickers() {
        List<NumberPicker> pickers = new ArrayList<NumberPicker>();
        // The wheels depend on layout order: the first five NumberPickers found depth-first are
        // year, month, day, hour and minute. With fewer than five, List.get throws
        // IndexOutOfBoundsException.
        collectPickers(view, pickers);
        yearPicker = pickers.get(0);
        monthPicker = pickers.get(1);
        dayPicker = pickers.get(2);
        hourPicker = pickers.get(3);
        minutePicker = pickers.get(4);

        setRange(yearPicker, START_YEAR, END_YEAR);
        setRange(monthPicker, 1, 12);
        // The day wheel starts at 1-31, and updateDayRange narrows it once a year and month are
        // known.
        setRange(dayPicker, 1, 31);
        setRange(hourPicker, 0, 23);
        setRange(minutePicker, 0, 59);
        // Zero-pads to two digits, so 5 shows as 05; the year wheel is left without a formatter.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        monthPicker.setFormatter(twoDigits);
        dayPicker.setFormatter(twoDigits);
        hourPicker.setFormatter(twoDigits);
        minutePicker.setFormatter(twoDigits);

        // Only year and month change a month's length, so only they get this listener. Moving the
        // month from 1 to 2 in 2023 cuts the day wheel to 28.
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(dayRange);
        monthPicker.setOnValueChangedListener(dayRange);
    }

    private void collectPickers(View v, List<NumberPicker> pickers) {
        // The walk is depth-first in child order, which is what makes list position match layout
        // order.
        if (v instanceof NumberPicker) {
            pickers.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectPickers(group.getChildAt(i), pickers);
            }
        }
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // Blocks focus on the picker's inner text field, so values change by scrolling, not by
        // typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    private void updateDayRange() {
        // The month picker is 1-based but Calendar months are 0-based, hence the minus one. Day 1
        // keeps the date inside the month. For year 2024 and picker month 2 this gives February
        // 2024, whose actual maximum is 29.
        Calendar calendar = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * month is zero-based (Calendar.MONTH) and hour runs 0-23 (Calendar.HOUR_OF_DAY).
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        setClamped(yearPicker, year);
        setClamped(monthPicker, month + 1);
        // Must run between the month and the day: the day wheel's maximum has to match the new
        // month first. Otherwise, after February, day 31 of March would clamp to 28.
        updateDayRange();
        setClamped(dayPicker, day);
        setClamped(hourPicker, hour);
        setClamped(minutePicker, minute);
    }

    /**
     * NumberPicker wraps an out-of-range value round its wheel; this keeps it at the nearer end.
     */
    private void setClamped(NumberPicker picker, int value) {
        // With range 1-12, the value 13 becomes 12 and 0 becomes 1.
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value)));
    }

    public String getTime() {
        // Fixed-width fields in the US locale keep the digits ASCII; 2024, 3, 5, 9, 7 gives
        // 2024-03-05 09:07.
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", yearPicker.getValue(), monthPicker.getValue(),
                dayPicker.getValue(), hourPicker.getValue(), minutePicker.getValue());
    }
}
