/*
 * Creates each overlay box lazily, on first request, and then returns the same instance, so one
 * register holds at most one box of each kind. All boxes share the activity, inflater and
 * container given here; the system handler taken from the platform goes only to the InfoBox.
 * Building a box adds its view to the container, so the first getter call changes the view tree
 * and should happen on the UI thread. Boxes built later sit above earlier ones until one is
 * brought to the front.
 */
package com.elnolin.rerp.rawbook.common;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;

public class MainBoxRegister {

    private Activity context;
    private LayoutInflater inflater;
    private FrameLayout globalContainerView;

    private RawApplication application;
    private Platform platform;

    private Handler handler;

    public MainBoxRegister(RawApplication application, Activity context, LayoutInflater inflater, FrameLayout globalContainerView) {
        this.application = application;
        platform = application.getPlatform();
        handler = platform.getSystemHandler();
        this.context = context;
        this.inflater = inflater;
        this.globalContainerView = globalContainerView;
    }

    /**
     * All null until the matching getter first runs; nothing resets them, so each box lives as
     * long as this register.
     */
    private InfoBox infoBox;
    private TimePickerBox timePickerBox;
    private DatePickerBox datePickerBox;
    private DateTimePickerBox dateTimePickerBox;
    private ProgressBox progressBox;
    private MessageBox messageBox;
    private OptionBox optionBox;
    private OpenRawBox openRawBox;
    private OpenServiceBox openServiceBox;

    /**
     * Synchronized on this register, so two threads calling at once cannot both see null and build
     * two boxes.
     */
    public synchronized InfoBox getInfoBox() {
        if (infoBox == null) {
            infoBox = new InfoBox(context, inflater, globalContainerView, handler);
        }
        return infoBox;
    }

    public synchronized DatePickerBox getDatePickerBox() {
        if (datePickerBox == null) {
            // DatePickerBox takes the platform from the application itself rather than receiving
            // it.
            datePickerBox = new DatePickerBox(application, inflater, globalContainerView);
        }
        return datePickerBox;
    }

    public synchronized TimePickerBox getTimePickerBox() {
        if (timePickerBox == null) {
            timePickerBox = new TimePickerBox(application, inflater, globalContainerView);
        }
        return timePickerBox;
    }

    public synchronized DateTimePickerBox getDateTimePickerBox() {
        if (dateTimePickerBox == null) {
            dateTimePickerBox = new DateTimePickerBox(application, context, inflater, globalContainerView);
        }
        return dateTimePickerBox;
    }

    public synchronized ProgressBox getProgressBox() {
        if (progressBox == null) {
            progressBox = new ProgressBox(context, inflater, globalContainerView);
        }
        return progressBox;
    }

    public synchronized MessageBox getMessageBox() {
        if (messageBox == null) {
            messageBox = new MessageBox(inflater, globalContainerView);
        }
        return messageBox;
    }

    public synchronized OptionBox getOptionBox() {
        if (optionBox == null) {
            optionBox = new OptionBox(inflater, globalContainerView);
        }
        return optionBox;
    }

    public synchronized OpenRawBox getOpenRawBox() {
        if (openRawBox == null) {
            openRawBox = new OpenRawBox(application, context, inflater, platform, globalContainerView);
        }
        return openRawBox;
    }

    public synchronized OpenServiceBox getOpenServiceBox() {
        if (openServiceBox == null) {
            openServiceBox = new OpenServiceBox(application, context, platform, inflater, globalContainerView);
        }
        return openServiceBox;
    }

}
