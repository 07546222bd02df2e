/*
 * Shows a short-lived title-and-message popup with an icon for its level. showBox updates the
 * views on the UI thread, then posts a hide to the shared handler after a level-dependent delay.
 * Only one hide is pending at any time, and the popup view is created and added to the container
 * once, in the constructor.
 */
package com.elnolin.rerp.rawbook.common;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnolin.rerp.rawbook.R;

public class InfoBox {

    /**
     * Display times in milliseconds for levels 1, 2 and 3; any other level uses INFO_DELAY.
     */
    public static final int INFO_DELAY = 1500;

    public static final int WARN_DELAY = 2500;

    public static final int ERROR_DELAY = 3000;

    private Activity context;
    private LayoutInflater inflater;
    private ViewGroup globalContainerView;
    private View infoView;
    private View levelIco;
    private TextView titleTxt;
    private TextView messageTxt;
    private Handler handler;
    private Runnable hideTask;

    public InfoBox(Activity context, LayoutInflater inflater, ViewGroup globalContainerView, Handler handler) {
        this.context = context;
        this.inflater = inflater;
        this.globalContainerView = globalContainerView;
        this.handler = handler;
        initView();
    }

    private void initView() {
        infoView = inflater.inflate(R.layout.info_popup, null);
        levelIco = infoView.findViewById(R.id.ico_level);
        globalContainerView.addView(infoView);

        titleTxt = (TextView) infoView.findViewById(R.id.txt_title);
        messageTxt = (TextView) infoView.findViewById(R.id.txt_msg);
    }

    // level: 1 = info, 2 = warning, 3 = error
    private void showBox(final String title, final String message, final short level) {
        // View changes are posted to the UI thread, because Android allows views to be changed
        // only there, so callers on other threads can still use show.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                titleTxt.setText(title);
                messageTxt.setText(message);
                // A level other than 1, 2 or 3 leaves the icon from the previous call.
                if (1 == level) {
                    levelIco.setBackgroundResource(R.drawable.icon_msg_info);
                } else if (2 == level) {
                    levelIco.setBackgroundResource(R.drawable.icon_msg_warn);
                } else if (3 == level) {
                    levelIco.setBackgroundResource(R.drawable.icon_msg_error);
                }
                // Brought to the front so it shows over the other overlays sharing the container.
                infoView.bringToFront();
                infoView.setVisibility(View.VISIBLE);
            }

        });
        int delay = INFO_DELAY;
        if(1 == level){
            delay = INFO_DELAY;
        }else if(2 == level){
            delay = WARN_DELAY;
        }else if(3 == level){
            delay = ERROR_DELAY;
        }
        // Each call cancels the hide still pending from an earlier call. For example, an info at 0 ms
        // and an error at 1000 ms disappear at 4000 ms.
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
        // The new task is stored so the next call can cancel it.
        hideTask = new Runnable() {

            @Override
            public void run() {
                infoView.setVisibility(View.INVISIBLE);
            }

        };
        handler.postDelayed(hideTask, delay);
    }

    public void show(String title, String message, short level) {
        showBox(title, message, level);
    }

    public Activity getContext() {
        return context;
    }
}
