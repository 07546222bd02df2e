/*
 * A date-picking overlay. The constructor inflates it into the shared container and wires its
 * buttons; initWithDate sets the title, starting date and callback; show raises it and hide makes
 * it invisible. Confirm hands the picked date to the callback and closes the box only when the
 * callback returns true, while cancel always closes it. initWithDate must be called before the
 * first confirm, because onClick uses the callback it stores.
 */
package com.elnolin.rerp.rawbook.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.rerp.client.IDatePick;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;

import java.util.Calendar;
import java.util.Date;

public class DatePickerBox implements IView, View.OnClickListener {

    /**
     * Set from initWithDate's date; onClick later changes only year, month and day, so that date's
     * time of day is kept, e.g. a start at 14:30 returns 14:30 on the picked day.
     */
    private Calendar calendar = Calendar.getInstance();

    private LayoutInflater inflater;
    private FrameLayout globalContainer;
    private IExceptionHandler exceptionHandler;
    private Platform platform;

    private View datepickerView;
    private TextView titleTxt;
    private DatePicker datePicker;
    private Button cancelBtn;
    private Button confirmBtn;

    private IDatePick datePick;

    public DatePickerBox(RawApplication application, LayoutInflater inflater, FrameLayout globalContainer) {
        this.platform = application.getPlatform();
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
        datepickerView = inflater.inflate(R.layout.datepicker_view, null);
        // The view joins the container once, at construction, and afterwards is only shown or
        // hidden.
        globalContainer.addView(datepickerView);
        titleTxt = (TextView) datepickerView.findViewById(R.id.txt_title);
        datePicker = (DatePicker) datepickerView.findViewById(R.id.date_picker);
        cancelBtn = (Button) datepickerView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) datepickerView.findViewById(R.id.btn_confirm);
    }

    private void initButtonEvent() {
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any throwable, including one from the callback, goes to the platform's exception handler
        // rather than escaping the click.
        try {
            Button btn = (Button) v;
            if (btn == cancelBtn) {
                hide();
            } else if (btn == confirmBtn) {
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // A false result keeps the box open so the user can choose another date.
                if (datePick.pickDate(calendar.getTime())) {
                    hide();
                }
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    public void initWithDate(String title, Date date, IDatePick datePick) {
        titleTxt.setText(title);
        calendar.setTime(date);
        this.datePick = datePick;
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
    }

    public void show() {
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
