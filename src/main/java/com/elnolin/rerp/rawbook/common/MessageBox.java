/*
 * A two-button message popup added to the container at construction: show sets the title and text
 * and raises it, cancel hides it, and confirm runs whatever listener the caller sets.
 */
package com.elnolin.rerp.rawbook.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.rerp.rawbook.R;

public class MessageBox implements View.OnClickListener {

    private LayoutInflater inflater;
    private FrameLayout container;

    private View messageView;
    private TextView titleTxt;
    private TextView msgTxt;
    private Button cancelBtn;
    private Button confrimBtn;

    public MessageBox(LayoutInflater inflater, FrameLayout container) {
        this.container = container;
        this.inflater = inflater;
        messageView = this.inflater.inflate(R.layout.msg_popup, null);
        this.container.addView(messageView);
        titleTxt = (TextView) messageView.findViewById(R.id.title_txt);
        msgTxt = (TextView) messageView.findViewById(R.id.txt_msg);
        cancelBtn = (Button) messageView.findViewById(R.id.btn_cancel);
        confrimBtn = (Button) messageView.findViewById(R.id.btn_confirm);
        // Only cancel is wired here; confirm does nothing until setConfirmListener is called, and
        // that listener must call hide itself if the popup should close.
        initCancelListener();
    }

    private void initCancelListener() {
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Button btn = (Button) v;
        if (btn == cancelBtn) {
            hide();
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Setting a listener replaces the previous one, so each caller should set it before show.
        confrimBtn.setOnClickListener(listener);
    }

    public Button getConfrimBtn(){
        return confrimBtn;
    }

    public void show(String title, String msg) {
        titleTxt.setText(title);
        msgTxt.setText(msg);
        // Brought to the front so it covers other overlays in the same container.
        messageView.bringToFront();
        messageView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        messageView.setVisibility(View.INVISIBLE);
    }
}
