/*
 * A date-and-time overlay built on the wheel picker. The constructor adds it to the shared
 * container; initWithDate parses a text date, stores the callback and moves the wheels to that
 * date. Confirm passes the wheels' current value to the callback as a string and then closes the
 * box whatever the callback returns, unlike the date-only box; cancel also closes it. initWithDate
 * must run before the first confirm, because onClick calls the stored callback.
 */
package com.elnolin.rerp.rawbook.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.rerp.client.IDateTimePick;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.raw.datetimepicker.ScreenInfo;
import com.elnolin.rerp.raw.datetimepicker.WheelMain;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickerBox implements IView, View.OnClickListener {

    /**
     * Holds the last date parsed by initWithDate; it starts at the current time, and a failed
     * parse leaves its earlier value in place.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * HH is the 0–23 hour field, so "12:05" parses as noon.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private LayoutInflater inflater;
    /**
     * The activity is used here only to measure the screen for the wheel picker.
     */
    private Activity context;
    private FrameLayout globalContainer;
    private IExceptionHandler exceptionHandler;
    private Platform platform;

    private View datepickerView;
    private TextView titleTxt;
    private WheelMain wheelMain;
    private FrameLayout dateTimePickerContainer;

    private Button cancelBtn;
    private Button confirmBtn;

    private IDateTimePick dateTimePick;

    public DateTimePickerBox(RawApplication application, Activity context, LayoutInflater inflater, FrameLayout globalContainer) {
        this.platform = application.getPlatform();
        this.context = context;
        this.inflater = inflater;
        this.globalContainer = globalContainer;
        this.exceptionHandler = this.platform.getExceptionHandler();
        init();
    }

    @Override
    public void init() {
        initMainView();
        initButtonEvent();
    }

    @Override
    public void initMainView() {
        datepickerView = inflater.inflate(R.layout.datetimepick_view, null);
        globalContainer.addView(datepickerView);
        titleTxt = (TextView) datepickerView.findViewById(R.id.txt_title);
        cancelBtn = (Button) datepickerView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) datepickerView.findViewById(R.id.btn_confirm);
        dateTimePickerContainer = (FrameLayout) datepickerView.findViewById(R.id.date_time_picker_container);

        // The wheel layout is inflated separately and placed inside the dialog's picker container.
        View datetimepickerview = inflater.inflate(R.layout.datetime_picker, null);
        ScreenInfo screenInfo = new ScreenInfo(context);
        wheelMain = new WheelMain(datetimepickerview, true);
        wheelMain.screenheight = screenInfo.getHeight();
        dateTimePickerContainer.addView(datetimepickerview);
        // Fixed starting values fill the wheels before any initWithDate call.
        wheelMain.initDateTimePicker(2000, 1, 1, 12, 12);
    }

    private void initButtonEvent() {
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            Button btn = (Button) v;
            if (btn == cancelBtn) {
                hide();
            } else if (btn == confirmBtn) {
                String dateTime = String.valueOf(wheelMain.getTime());
                if (dateTimePick.pickDateTime(dateTime)) {
                }
                // Runs after the callback whether it returned true or false.
                hide();
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    public void initWithDate(String title, String date, IDateTimePick dateTimePick) {
        titleTxt.setText(title);
        try {
            // A null or unparsable string throws inside the try; the error is reported and the
            // wheels then open at calendar's previous value.
            calendar.setTime(dateFormat.parse(date));
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        this.dateTimePick = dateTimePick;
        // HOUR_OF_DAY gives 0–23, matching the HH field of the parse pattern.
        wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void show() {
        // Raised above sibling overlays in the shared container before being made visible.
        datepickerView.bringToFront();
        datepickerView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        datepickerView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void setVisibility(int visibility) {
        datepickerView.setVisibility(visibility);
    }
}
