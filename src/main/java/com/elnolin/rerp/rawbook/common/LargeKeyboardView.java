package com.elnolin.rerp.rawbook.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.rawbook.R;

/**
 * Full letter and digit keyboard of the login screen. It types into the registered button the
 * same way SmallKeyboardView types into its input item: the first key after a new field is
 * registered replaces the text, later keys append, "clear" empties it, and every change is
 * reported through letterInput(). The confirm key calls confirmInput().
 */
public class LargeKeyboardView {

    private LinearLayout parentContainer;
    private LayoutInflater inflater;

    private View keyboardView;
    private Button backspaceBtn;
    private Button confirmBtn;

    private IKeyboardInput keyboardInput;
    private TextView inputItem;
    private boolean hasClicked = false;

    public LargeKeyboardView(LinearLayout parentContainer, LayoutInflater inflater) {
        this.parentContainer = parentContainer;
        this.inflater = inflater;
        initMainView();
        initButtonEvent();
    }

    private void initMainView() {
        keyboardView = inflater.inflate(R.layout.widget_large_keyboard_view, null);
        parentContainer.addView(keyboardView);
        backspaceBtn = (Button) keyboardView.findViewById(R.id.widget_kb_backspace);
        confirmBtn = (Button) keyboardView.findViewById(R.id.widget_kb_confirm);
    }

    private void initButtonEvent() {
        bindKeys(keyboardView, new BtnClickListener());

        backspaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputItem != null) {
                    StringBuilder stringBuilder = new StringBuilder(String.valueOf(inputItem.getText()));
                    if (stringBuilder.length() > 0) {
                        inputItem.setText(stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString());
                        keyboardInput.letterInput();
                    }
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardInput != null) {
                    keyboardInput.confirmInput();
                }
            }
        });
    }

    /**
     * Every button carrying a text tag is a character key (or the "clear" key).
     */
    private void bindKeys(View view, View.OnClickListener listener) {
        if (view instanceof Button && view.getTag() instanceof String) {
            view.setOnClickListener(listener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindKeys(group.getChildAt(i), listener);
            }
        }
    }

    /**
     * Makes invokeItem the field that keys type into. When the field changes, the next key
     * replaces its text; registering the same field again keeps appending.
     */
    public void registeTarget(IKeyboardInput target, Button invokeItem) {
        if (invokeItem != inputItem) {
            hasClicked = false;
        }
        this.keyboardInput = target;
        this.inputItem = invokeItem;
    }

    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            setInputText((String) view.getTag());
        }
    }

    private void setInputText(String tag) {
        if (null == inputItem) {
            return;
        }
        if (!"clear".equals(tag)) {
            if (hasClicked) {
                inputItem.setText(String.valueOf(inputItem.getText()) + tag);
            } else {
                hasClicked = true;
                inputItem.setText(tag);
            }
        } else {
            inputItem.setText("");
        }
        keyboardInput.letterInput();
    }
}
