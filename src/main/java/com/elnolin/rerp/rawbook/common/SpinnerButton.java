package com.elnolin.rerp.rawbook.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * Button that drops down a PopupWindow built from a layout. The layout is inflated on the first
 * tap and handed to the ViewCreatedListener, which binds its entries; later taps reuse it.
 */
public class SpinnerButton extends Button {

    public interface ViewCreatedListener {

        void onViewCreated(View v);
    }

    private int resId;
    private ViewCreatedListener viewCreatedListener;
    private PopupWindow popupWindow;

    public SpinnerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new layout or listener drops the dropdown built so far, so the next tap builds it again.
     */
    public void setResIdAndViewCreatedListener(int resId, ViewCreatedListener viewCreatedListener) {
        dismiss();
        this.resId = resId;
        this.viewCreatedListener = viewCreatedListener;
        this.popupWindow = null;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (resId == 0) {
            return handled;
        }
        if (popupWindow == null) {
            View dropdownView = LayoutInflater.from(getContext()).inflate(resId, null);
            if (viewCreatedListener != null) {
                viewCreatedListener.onViewCreated(dropdownView);
            }
            popupWindow = new PopupWindow(dropdownView, getWidth() > 0 ? getWidth()
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(this);
        }
        return true;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
