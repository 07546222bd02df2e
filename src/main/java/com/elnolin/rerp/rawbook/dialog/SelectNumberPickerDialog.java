/*
 * A centred dialog holding a number wheel, built by the nested Builder. The caller sets the title,
 * default number, bounds and both button listeners on the Builder, then calls create. create
 * inflates the layout, sets up the wheel with those values and wires the buttons. Pressing OK
 * copies the wheel's number into the dialog's numberDefault and then calls the positive listener,
 * which can read the number through getNumberDefault. Neither button dismisses the dialog itself.
 */
package com.elnolin.rerp.rawbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elnolin.rerp.rawbook.R;
import com.elnolin.widget.picker.WheelNumber;

public class SelectNumberPickerDialog extends Dialog {

    /**
     * Written only by the OK button, just before the positive listener runs; it is 0 until then.
     */
    private int numberDefault;//默认参数

    public int getNumberDefault() {
        return numberDefault;
    }

    public void setNumberDefault(int numberDefault) {
        this.numberDefault = numberDefault;
    }

    public SelectNumberPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;

        private String title;

        /**
         * Assigned in create, so setValue throws NullPointerException if it is called before
         * create.
         */
        WheelNumber numberPicker;

        /**
         * Starting wheel value used in create; OK overwrites it with the chosen number, so a later
         * create on the same Builder starts from the last choice.
         */
        int numberDefault;

        /**
         * Lower and higher are passed unchanged to initNumberPicker and may be null.
         */
        private Integer lower;

        private Integer higher;

        DialogInterface.OnClickListener positiveButtonClickListener;

        DialogInterface.OnClickListener negativeButtonClickListener;

        private View contentView;

        public int getNumberDefault() {
            return numberDefault;
        }

        public void setNumberDefault(int numberDefault) {
            this.numberDefault = numberDefault;
        }

        public Integer getLower() {
            return lower;
        }

        public void setLower(Integer lower) {
            this.lower = lower;
        }

        public Integer getHigher() {
            return higher;
        }

        public void setHigher(Integer higher) {
            this.higher = higher;
        }


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            this.title = (String) context.getText(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public SelectNumberPickerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the app's dialog theme; the content is added from the inflated layout below.
            final SelectNumberPickerDialog dialog = new SelectNumberPickerDialog(context, R.style.Theme_dialog);

            View layout = inflater.inflate(R.layout.popup_select_number_picker_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.txtTitle)).setText(title);

            numberPicker = (WheelNumber) layout.findViewById(R.id.numberComp);


            Button btnOK = (Button) layout.findViewById(R.id.positiveButton);
            // Runs after numberPicker is found, using the bounds and default set on the Builder so
            // far; setters called after create do not change this dialog.
            setValue(numberDefault, lower, higher);
            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    numberDefault = numberPicker.getNumber();

                    dialog.setNumberDefault(numberDefault);
                    // The positive listener must be set before OK is pressed, because it is called
                    // without a null check.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

                }

            });

            Button btnCancel = (Button) layout.findViewById(R.id.negativeButton);


            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The negative listener must also be set, because it too is called without a
                    // null check.
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

            dialog.setContentView(layout);

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            // Window width is in pixels, not dp, so the physical width changes with screen
            // density.
            wmlp.width = 280;
            dialog.getWindow().setAttributes(wmlp);
            dialog.getWindow().setGravity(Gravity.CENTER);

            return dialog;
        }

        public void setValue(int number,Integer lower,Integer higher) {
            numberPicker.initNumberPicker(number, lower, higher);
        }

    }
}
