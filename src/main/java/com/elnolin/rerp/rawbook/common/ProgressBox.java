package com.elnolin.rerp.rawbook.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.R;

/**
 * Loading overlay on the global container that swallows touches while it is shown. show() and
 * hide() may be called from any thread; the view change runs on the UI thread and always applies
 * the state of the latest call.
 */
public class ProgressBox {

    private Activity context;
    private LayoutInflater inflater;
    private FrameLayout globalContainer;

    private View progressView;

    private volatile boolean showing;

    public ProgressBox(Activity context, LayoutInflater inflater, FrameLayout globalContainer) {
        this.context = context;
        this.inflater = inflater;
        this.globalContainer = globalContainer;
        progressView = this.inflater.inflate(R.layout.widget_progress_box, null);
        this.globalContainer.addView(progressView);
        progressView.setVisibility(View.INVISIBLE);
    }

    public void show() {
        showing = true;
        refresh();
    }

    public void hide() {
        showing = false;
        refresh();
    }

    private void refresh() {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (showing) {
                    progressView.bringToFront();
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    progressView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
