/*
 * Builds an on-screen letter-and-digit keyboard by inflating a layout into the given container,
 * looking up every key, attaching click handlers and then applying the background and text colours
 * of the chosen style. Letter, digit and clear keys write into the TextView given to setInputItem,
 * backspace removes its last character, and each of these changes ends with
 * IKeyboardInput.letterInput. The confirm key only calls confirmInput. The shared hasClicked flag
 * decides whether the next key replaces the text or appends to it, and callers reset it through
 * setHasClicked.
 */
package com.elnolin.rerp.rawbook.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;

/**
 * <p>描述: 键盘界面视图</p>
 * <p>功能: 用于实现数字和英文字母的输入，确定按钮可设置为搜索或确定功能</p>
 * <p>用法: 搜索功能，字符输入等</p>
 */
public class SmallKeyboardView implements IView {

    /**
     * 白色样式
     */
    public static final short WHITE_STYLE = 1;
    /**
     * 透明样式
     */
    public static final short TRANSPARENT_STYLE = 2;
    /**
     * 搜索功能
     */
    public static final short SEARCH_FUNCTION = 1;
    /**
     * 设置功能
     */
    public static final short SETTING_FUNCTION = 2;
    
    /**
     * 键盘视图
     */
    private View keyboardView;
    /**
     * 父容器
     */
    private LinearLayout parentContainer;
    /**
     * Only used inside initMainView to inflate the keyboard layout.
     */
    private LayoutInflater inflater;

    private Button numBtn1;
    private Button numBtn2;
    private Button numBtn3;
    private Button numBtn4;
    private Button numBtn5;
    private Button numBtn6;
    private Button numBtn7;
    private Button numBtn8;
    private Button numBtn9;
    private Button numBtn0;

    private Button qBtn;
    private Button wBtn;
    private Button eBtn;
    private Button rBtn;
    private Button tBtn;
    private Button yBtn;
    private Button uBtn;
    private Button iBtn;
    private Button oBtn;
    private Button pBtn;

    private Button aBtn;
    private Button sBtn;
    private Button dBtn;
    private Button fBtn;
    private Button gBtn;
    private Button hBtn;
    private Button jBtn;
    private Button kBtn;
    private Button lBtn;

    private Button zBtn;
    private Button xBtn;
    private Button cBtn;
    private Button vBtn;
    private Button bBtn;
    private Button nBtn;
    private Button mBtn;
    private Button backspaceBtn;
    private Button clearBtn;
    private Button confirmBtn;
    /**
     * 退格键
     */
    private View imgBackspace;
    /**
     * 键盘样式
     */
    private short style;
    /**
     * 输入及点击确定键时的事件
     */
    private IKeyboardInput keyboardInput;
    /**
     * 输入项
     */
    private TextView inputItem;
    /**
     * 是否已经点击
     */
    private boolean hasClicked= false;

    /**
     * All collaborators are stored before init runs, because init inflates into parentContainer at
     * once, so the keyboard is already in the container when the constructor returns.
     */
    public SmallKeyboardView(RawApplication application, LayoutInflater inflater,
                             LinearLayout parentContainer, short style, IKeyboardInput keyboardInput) {
        this.inflater = inflater;
        this.parentContainer = parentContainer;
        this.style = style;
        this.keyboardInput = keyboardInput;

        init();
    }

    @Override
    public void init() {
        // Order matters: initMainView creates keyboardView, which initButtonView searches, and the
        // event and style steps then dereference the button fields it fills, so moving any step
        // earlier would throw a NullPointerException.
        initMainView();
        initButtonView();
        initButtonEvent();
        initButtonStyle();
    }

    @Override
    public void initMainView() {
        // 主界面
        keyboardView = inflater.inflate(R.layout.small_keyboard_view, null);
        // addView appends the keyboard as the last child of the container; because the layout was
        // inflated with a null root, the root's own layout_ attributes from the XML are not
        // applied here.
        parentContainer.addView(keyboardView);
    }

    /**
     * 初始化按钮
     */
    private void initButtonView() {
        // Each cast assumes the id resolves to a Button in small_keyboard_view; an id missing from
        // the layout leaves the field null and fails later in the event and style steps.
        qBtn = (Button) keyboardView.findViewById(R.id.btn_q);
        wBtn = (Button) keyboardView.findViewById(R.id.btn_w);
        eBtn = (Button) keyboardView.findViewById(R.id.btn_e);
        rBtn = (Button) keyboardView.findViewById(R.id.btn_r);
        tBtn = (Button) keyboardView.findViewById(R.id.btn_t);
        yBtn = (Button) keyboardView.findViewById(R.id.btn_y);
        uBtn = (Button) keyboardView.findViewById(R.id.btn_u);
        iBtn = (Button) keyboardView.findViewById(R.id.btn_i);
        oBtn = (Button) keyboardView.findViewById(R.id.btn_o);
        pBtn = (Button) keyboardView.findViewById(R.id.btn_p);

        aBtn = (Button) keyboardView.findViewById(R.id.btn_a);
        sBtn = (Button) keyboardView.findViewById(R.id.btn_s);
        dBtn = (Button) keyboardView.findViewById(R.id.btn_d);
        fBtn = (Button) keyboardView.findViewById(R.id.btn_f);
        gBtn = (Button) keyboardView.findViewById(R.id.btn_g);
        hBtn = (Button) keyboardView.findViewById(R.id.btn_h);
        jBtn = (Button) keyboardView.findViewById(R.id.btn_j);
        kBtn = (Button) keyboardView.findViewById(R.id.btn_k);
        lBtn = (Button) keyboardView.findViewById(R.id.btn_l);

        zBtn = (Button) keyboardView.findViewById(R.id.btn_z);
        xBtn = (Button) keyboardView.findViewById(R.id.btn_x);
        cBtn = (Button) keyboardView.findViewById(R.id.btn_c);
        vBtn = (Button) keyboardView.findViewById(R.id.btn_v);
        bBtn = (Button) keyboardView.findViewById(R.id.btn_b);
        nBtn = (Button) keyboardView.findViewById(R.id.btn_n);
        mBtn = (Button) keyboardView.findViewById(R.id.btn_m);

        numBtn1 = (Button) keyboardView.findViewById(R.id.btn_1);
        numBtn2 = (Button) keyboardView.findViewById(R.id.btn_2);
        numBtn3 = (Button) keyboardView.findViewById(R.id.btn_3);
        numBtn4 = (Button) keyboardView.findViewById(R.id.btn_4);
        numBtn5 = (Button) keyboardView.findViewById(R.id.btn_5);
        numBtn6 = (Button) keyboardView.findViewById(R.id.btn_6);
        numBtn7 = (Button) keyboardView.findViewById(R.id.btn_7);
        numBtn8 = (Button) keyboardView.findViewById(R.id.btn_8);
        numBtn9 = (Button) keyboardView.findViewById(R.id.btn_9);
        numBtn0 = (Button) keyboardView.findViewById(R.id.btn_0);

        // Kept as a plain View rather than a Button because only its background is ever set, to
        // the style's backspace icon.
        imgBackspace = keyboardView.findViewById(R.id.img_backspace);
        backspaceBtn = (Button) keyboardView.findViewById(R.id.btn_backspace);
        clearBtn = (Button) keyboardView.findViewById(R.id.btn_clear);
        confirmBtn = (Button) keyboardView.findViewById(R.id.btn_confirm);
    }

    /**
     * 实现按钮样式
     */
    private void initButtonStyle() {
        // These defaults stay when style matches neither constant: every background gets resource
        // 0, which removes it, and text is drawn white.
        int btnResId = 0;
        int backspaceResId = 0;
        // Despite its name this holds an ARGB colour, not a resource id, and is passed straight to
        // setTextColor; 0xFF000000 is opaque black and 0xFFFFFFFF opaque white.
        int btnColorId = 0xFFFFFFFF;
        int imgBackspaceId = 0;

        if(style == WHITE_STYLE) {
            //白色方案
            btnResId = R.drawable.keyboard_btn_white;
            // The white scheme pairs light keys with black text and the dark delete icon; the
            // transparent scheme below pairs see-through keys with white text and the light icon.
            backspaceResId = R.drawable.keyboard_btn_backspace_white;
            btnColorId = 0xFF000000;
            imgBackspaceId = R.drawable.icon_kb_del_b;
        } else if(style == TRANSPARENT_STYLE) {
            //透明方案
            btnResId = R.drawable.keyboard_btn_trans;
            backspaceResId = R.drawable.keyboard_btn_backspace_trans;
            btnColorId = 0xFFFFFFFF;
            imgBackspaceId = R.drawable.icon_kb_del_w;
        }
        // Backgrounds and text colours are set by separate passes over the same keys; neither
        // depends on the other, so their order is free.
        initButtonBackground(btnResId, backspaceResId, imgBackspaceId);
        initButtonColor(btnColorId);
    }

    /**
     * 为按钮设置颜色
     * @param btnColorId    按钮颜色
     */
    private void initButtonColor(int btnColorId) {
        // Every key, including backspace, clear and confirm, gets the same text colour;
        // imgBackspace has no text and is left out.
        numBtn1.setTextColor(btnColorId);
        numBtn2.setTextColor(btnColorId);
        numBtn3.setTextColor(btnColorId);
        numBtn4.setTextColor(btnColorId);
        numBtn5.setTextColor(btnColorId);
        numBtn6.setTextColor(btnColorId);
        numBtn7.setTextColor(btnColorId);
        numBtn8.setTextColor(btnColorId);
        numBtn9.setTextColor(btnColorId);
        numBtn0.setTextColor(btnColorId);

        qBtn.setTextColor(btnColorId);
        wBtn.setTextColor(btnColorId);
        eBtn.setTextColor(btnColorId);
        rBtn.setTextColor(btnColorId);
        tBtn.setTextColor(btnColorId);
        yBtn.setTextColor(btnColorId);
        uBtn.setTextColor(btnColorId);
        iBtn.setTextColor(btnColorId);
        oBtn.setTextColor(btnColorId);
        pBtn.setTextColor(btnColorId);

        aBtn.setTextColor(btnColorId);
        sBtn.setTextColor(btnColorId);
        dBtn.setTextColor(btnColorId);
        fBtn.setTextColor(btnColorId);
        gBtn.setTextColor(btnColorId);
        hBtn.setTextColor(btnColorId);
        jBtn.setTextColor(btnColorId);
        kBtn.setTextColor(btnColorId);
        lBtn.setTextColor(btnColorId);

        zBtn.setTextColor(btnColorId);
        xBtn.setTextColor(btnColorId);
        cBtn.setTextColor(btnColorId);
        vBtn.setTextColor(btnColorId);
        bBtn.setTextColor(btnColorId);
        nBtn.setTextColor(btnColorId);
        mBtn.setTextColor(btnColorId);
        backspaceBtn.setTextColor(btnColorId);

        clearBtn.setTextColor(btnColorId);
        confirmBtn.setTextColor(btnColorId);
    }

    /**
     * 为按钮设置样式
     * @param btnResId          按钮样式id
     * @param backspaceResId    退格按钮样式id
     * @param imgBackspaceId    退格图标id
     */
    private void initButtonBackground(int btnResId, int backspaceResId,
                                      int imgBackspaceId) {
        // All keys share btnResId except backspace, which gets backspaceResId, and its icon view,
        // which gets imgBackspaceId.
        numBtn1.setBackgroundResource(btnResId);
        numBtn2.setBackgroundResource(btnResId);
        numBtn3.setBackgroundResource(btnResId);
        numBtn4.setBackgroundResource(btnResId);
        numBtn5.setBackgroundResource(btnResId);
        numBtn6.setBackgroundResource(btnResId);
        numBtn7.setBackgroundResource(btnResId);
        numBtn8.setBackgroundResource(btnResId);
        numBtn9.setBackgroundResource(btnResId);
        numBtn0.setBackgroundResource(btnResId);

        qBtn.setBackgroundResource(btnResId);
        wBtn.setBackgroundResource(btnResId);
        eBtn.setBackgroundResource(btnResId);
        rBtn.setBackgroundResource(btnResId);
        tBtn.setBackgroundResource(btnResId);
        yBtn.setBackgroundResource(btnResId);
        uBtn.setBackgroundResource(btnResId);
        iBtn.setBackgroundResource(btnResId);
        oBtn.setBackgroundResource(btnResId);
        pBtn.setBackgroundResource(btnResId);

        aBtn.setBackgroundResource(btnResId);
        sBtn.setBackgroundResource(btnResId);
        dBtn.setBackgroundResource(btnResId);
        fBtn.setBackgroundResource(btnResId);
        gBtn.setBackgroundResource(btnResId);
        hBtn.setBackgroundResource(btnResId);
        jBtn.setBackgroundResource(btnResId);
        kBtn.setBackgroundResource(btnResId);
        lBtn.setBackgroundResource(btnResId);

        zBtn.setBackgroundResource(btnResId);
        xBtn.setBackgroundResource(btnResId);
        cBtn.setBackgroundResource(btnResId);
        vBtn.setBackgroundResource(btnResId);
        bBtn.setBackgroundResource(btnResId);
        nBtn.setBackgroundResource(btnResId);
        mBtn.setBackgroundResource(btnResId);
        // The backspace button uses its own background; its icon is drawn by imgBackspace
        // below.
        backspaceBtn.setBackgroundResource(backspaceResId);
        // The icon is set as the view's background rather than as an image source.
        imgBackspace.setBackgroundResource(imgBackspaceId);

        clearBtn.setBackgroundResource(btnResId);
        confirmBtn.setBackgroundResource(btnResId);
    }

    /**
     * 为按钮设置监听器
     */
    private void initButtonEvent() {
        // 事件处理
        qBtn.setOnClickListener(new BtnClickListener());
        // Each letter and digit key gets its own listener instance; all of them route through
        // setInputText using the button's tag as the text to add.
        wBtn.setOnClickListener(new BtnClickListener());
        eBtn.setOnClickListener(new BtnClickListener());
        rBtn.setOnClickListener(new BtnClickListener());
        tBtn.setOnClickListener(new BtnClickListener());
        yBtn.setOnClickListener(new BtnClickListener());
        uBtn.setOnClickListener(new BtnClickListener());
        iBtn.setOnClickListener(new BtnClickListener());
        oBtn.setOnClickListener(new BtnClickListener());
        pBtn.setOnClickListener(new BtnClickListener());

        aBtn.setOnClickListener(new BtnClickListener());
        sBtn.setOnClickListener(new BtnClickListener());
        dBtn.setOnClickListener(new BtnClickListener());
        fBtn.setOnClickListener(new BtnClickListener());
        gBtn.setOnClickListener(new BtnClickListener());
        hBtn.setOnClickListener(new BtnClickListener());
        jBtn.setOnClickListener(new BtnClickListener());
        kBtn.setOnClickListener(new BtnClickListener());
        lBtn.setOnClickListener(new BtnClickListener());

        zBtn.setOnClickListener(new BtnClickListener());
        xBtn.setOnClickListener(new BtnClickListener());
        cBtn.setOnClickListener(new BtnClickListener());
        vBtn.setOnClickListener(new BtnClickListener());
        bBtn.setOnClickListener(new BtnClickListener());
        nBtn.setOnClickListener(new BtnClickListener());
        mBtn.setOnClickListener(new BtnClickListener());

        numBtn1.setOnClickListener(new BtnClickListener());
        numBtn2.setOnClickListener(new BtnClickListener());
        numBtn3.setOnClickListener(new BtnClickListener());
        numBtn4.setOnClickListener(new BtnClickListener());
        numBtn5.setOnClickListener(new BtnClickListener());
        numBtn6.setOnClickListener(new BtnClickListener());
        numBtn7.setOnClickListener(new BtnClickListener());
        numBtn8.setOnClickListener(new BtnClickListener());
        numBtn9.setOnClickListener(new BtnClickListener());
        numBtn0.setOnClickListener(new BtnClickListener());

        // Clear uses the same listener as the character keys; its tag is expected to be the string
        // "clear", which setInputText treats as the command to empty the field.
        clearBtn.setOnClickListener(new BtnClickListener());

        // Backspace needs its own handler because it removes text instead of adding a tag.
        backspaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no target field nothing happens and letterInput is not called.
                if(inputItem != null){
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(String.valueOf(inputItem.getText()));
                    // On empty text no character is removed and letterInput is not called, so
                    // listeners hear only of real changes; for example "AB1" becomes "AB".
                    // hasClicked is left as it is, so after any earlier key press the next key
                    // appends to the shortened text.
                    if(stringBuilder.length() > 0){
                        inputItem.setText(stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString());
                        keyboardInput.letterInput();
                    }
                }
            }
        });

        // Confirm runs even when no input field is set and passes no text, so the listener must
        // read the field itself.
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // What confirm means to the user depends only on the label chosen by setFunction;
                // the call made here is always the same.
                keyboardInput.confirmInput();
            }
        });
    }

    /**
     * 设置界面的按钮事件
     */
    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Button btn = (Button)view;
            // The tag must be a String, which the layout is expected to set on each key; any other
            // tag type would throw ClassCastException here.
            String tagNum = (String)btn.getTag();
            setInputText(tagNum);
        }
    }

    /**
     * 点击按钮执行的事件
     * @param tagNum 显示的文本
     */
    private void setInputText(String tagNum){
        // Without a target field the key press is dropped and letterInput is not called.
        if(null == inputItem) {
            return;
        }
        StringBuilder stringBuilder = null;
        // "clear" is the sentinel tag of the clear key; every other tag is treated as literal
        // text.
        String num = "clear";
        if(!num.equals(tagNum)){
            // After the first key press characters are appended: text "AB" plus tag "3" gives
            // "AB3".
            if(hasClicked){
                stringBuilder =  new StringBuilder();
                stringBuilder.append(String.valueOf(inputItem.getText()));
                stringBuilder.append(tagNum);
                inputItem.setText(stringBuilder.toString());
            } else {
                // The first press after a reset replaces whatever was shown: prefilled "XYZ" and
                // key "Q" give "Q", and the flag then switches to appending.
                hasClicked = true;
                inputItem.setText(tagNum);
            }
        } else {
            // Clearing leaves hasClicked unchanged, so the next key appends to the now empty text,
            // which gives the same result as replacing it.
            inputItem.setText("");
        }
        // Runs after every handled key, clear included, so the listener sees every change made
        // through this path.
        keyboardInput.letterInput();
    }

    /**
     * 设置确定按钮的功能
     * @param funcionKey 搜索或者设置功能
     */
    public void setFunction(short funcionKey){
        // Only the label of the confirm key changes; any value other than the two constants leaves
        // the current label in place.
        if(SEARCH_FUNCTION == funcionKey){
            confirmBtn.setText(R.string.search);
        } else if(SETTING_FUNCTION == funcionKey){
            confirmBtn.setText(R.string.confirm);
        }
    }

    /**
     * Passing false makes the next character key replace the field's existing text instead of
     * appending; neither setInputItem nor clear resets the flag on its own.
     */
    public void setHasClicked(boolean hasClicked) {
        this.hasClicked = hasClicked;
    }

    /**
     * 界面的显示时，禁用或者启用界面
     * @param visibility View.VISIBLE 是否显示
     */
    @Override
    public void setVisibility(int visibility) {
        // Acts on the whole inflated keyboard, so all keys are shown or hidden together.
        keyboardView.setVisibility(visibility);
    }

    /**
     * Changing the target does not reset hasClicked; call setHasClicked(false) as well if the new
     * field's text should be replaced by the first key.
     */
    public void setInputItem(TextView inputItem) {
        this.inputItem = inputItem;
    }
}
