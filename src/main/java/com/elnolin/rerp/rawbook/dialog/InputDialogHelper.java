/*
 * The three builders follow one pattern: set the content and limits, attach OK and cancel button
 * listeners, hook up reportCancel, then hand back the dialog for the caller to show. The type
 * string reaches every callback unchanged, so one IDialogCallBack can serve several fields and
 * tell them apart by it. showStringDialog configures an InputContentDialog2 directly, and its
 * listeners read the captured dialog. The other two go through a Builder, and their listeners cast
 * the DialogInterface they receive.
 */
package com.elnolin.rerp.rawbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elnolin.rerp.rawbook.IDialogCallBack;

/**
 * Builds the input dialogs that ItemEditText opens. Each dialog dismisses itself on OK or cancel
 * and reports to the callback: OK through dialogCallBack(type, value), cancel (button or back key)
 * through dialogCancelCallBack(type). The returned dialog is not shown yet.
 */
public class InputDialogHelper {

    /**
     * An OnCancelListener runs when the dialog is cancelled, such as by the back key, and not on
     * dismiss(). The OK and cancel buttons call dismiss(), so they do not report a second time
     * through this listener.
     */
    private static void reportCancel(Dialog dialog, final String type, final IDialogCallBack callBack) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callBack.dialogCancelCallBack(type);
            }
        });
    }

    public static Dialog showStringDialog(Context context, String title, final String type, String value,
                                          int maxLen, boolean enterEnable, final IDialogCallBack callBack) {
        // Captured as final so the button listeners below can read the entered text back from this
        // same dialog.
        final InputContentDialog2 dialog = new InputContentDialog2(context);
        dialog.setTitle(title);
        dialog.setCharNum(maxLen);
        dialog.setEnterEnable(enterEnable);
        dialog.setContent(value);
        dialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                callBack.dialogCallBack(type, dialog.getContent());
            }
        });
        dialog.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                callBack.dialogCancelCallBack(type);
            }
        });
        reportCancel(dialog, type, callBack);
        return dialog;
    }

    /**
     * inputType is an InputTextTypeConstants value and selects the keys the number pad allows.
     */
    public static Dialog showNumberDialog(Context context, String title, final String type, String value,
                                          String inputType, final IDialogCallBack callBack) {
        InputNumberDialog.Builder builder = new InputNumberDialog.Builder(context);
        builder.setTitle(title);
        builder.setVal(value);
        builder.setTag(inputType);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                // d is the dialog this button belongs to, cast back so the entered value can be
                // read from it.
                callBack.dialogCallBack(type, ((InputNumberDialog) d).getContent());
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                callBack.dialogCancelCallBack(type);
            }
        });
        Dialog dialog = builder.create();
        reportCancel(dialog, type, callBack);
        return dialog;
    }

    /**
     * A value that is not an integer starts the wheel at lower.
     */
    public static Dialog showWheelNumberDialog(Context context, String title, final String type, String value,
                                               Integer lower, Integer higher, final IDialogCallBack callBack) {
        SelectNumberPickerDialog.Builder builder = new SelectNumberPickerDialog.Builder(context);
        builder.setTitle(title);
        builder.setLower(lower);
        builder.setHigher(higher);
        // The start value is lower, or 0 when there is no bound, unless the trimmed value is an
        // optional minus followed by 1 to 9 digits. Nine digits keep parseInt clear of int
        // overflow: " 42 " gives 42 and "-7" gives -7, while "3.5" or "1234567890" keep the
        // default.
        int number = lower == null ? 0 : lower;
        if (value != null && value.trim().matches("-?\\d{1,9}")) {
            number = Integer.parseInt(value.trim());
        }
        builder.setNumberDefault(number);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                // The picked number is reported as decimal text, so callers get a String just as
                // they do from the other two dialogs.
                callBack.dialogCallBack(type, String.valueOf(((SelectNumberPickerDialog) d).getNumberDefault()));
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                callBack.dialogCancelCallBack(type);
            }
        });
        Dialog dialog = builder.create();
        reportCancel(dialog, type, callBack);
        return dialog;
    }
}
