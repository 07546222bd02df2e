/*
 * A labelled value row that opens an input dialog when tapped and then shows the value the dialog
 * returns. The constructor reads the label, hint, initial value, password flag, length, tag, tip
 * and wheel bounds from XML attributes, and initMainView fills the inflated child views from them.
 * In onClick the tag picks the dialog: an empty tag or "0" opens a text dialog, "-1" opens a
 * wheel-number dialog, and any other value opens a number dialog. The dialog answers through
 * dialogCallBack or dialogCancelCallBack, and both clear the isOpen flag. A confirmed value is
 * written to the value view and passed on to the registered OnSampleItemClickListener.
 */
package com.elnolin.rerp.rawbook.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnolin.app.util.StringUtils;
import com.elnolin.rerp.rawbook.IDialogCallBack;
import com.elnolin.rerp.rawbook.IViewPart;
import com.elnolin.rerp.rawbook.R;

public class ItemEditText extends LinearLayout implements IViewPart, IDialogCallBack, View.OnClickListener {

    private Context context;

    private TextView txtLabel;

    private TextView txtVal;

    private TextView txtTip;

    private ImageView imgHline;

    private RelativeLayout box;

    private String label;

    private String hit;

    private String val;

    private boolean pass;



    private String content;

    private String tip;

    private String tag;
    /**
     * Kept as text; onClick parses it with Integer.valueOf and uses 50 when it is empty, so a
     * non-numeric value throws NumberFormatException on tap.
     */
    private String len;

    private OnSampleItemClickListener sampleItemClickListener;

    //用来判别是否在弹窗状态中
    private boolean isOpen = false;

    /**
     * Lower bound for the wheel-number dialog, defaulting to 0 when the attribute is absent.
     */
    private Integer lv;

    /**
     * Upper bound for the wheel-number dialog, defaulting to 100 when the attribute is absent.
     */
    private Integer gv;

    public ItemEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemEditText);
        // 按 R.styleable.ItemEditText 中的属性位置读取
        label = array.getString(0);
        hit = array.getString(1);
        val = array.getString(2);
        pass = array.getBoolean(3, false);
        tag = array.getString(5);
        len = array.getString(4);
        tip = array.getString(6);
        lv = array.getInteger(7, 0);
        gv = array.getInteger(8, 100);

        // Every attribute must be read before recycle, because the TypedArray may not be used
        // after it.
        array.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the row into this layout itself, so the child views exist before initMainView
        // looks them up.
        inflater.inflate(R.layout.globe_item_edit_text, this);
        initMainView();
        isOpen = false;
        // The row is its own click listener, so a tap anywhere on it reaches onClick.
        initEvent();
    }

    @Override
    public void dialogCallBack(String operate, Object... data) {
        // data[0] carries the confirmed value, and a null value clears the field instead of
        // showing "null"; an empty data array would throw.
        Object vc = data[0];
        txtVal.setText(vc == null ? "" : vc.toString());
        isOpen = false;
        if (sampleItemClickListener != null) { //接口不为空的时候执行
            // The listener gets getContent(), which is the text just set on txtVal, not the
            // content field.
            sampleItemClickListener.onSampleItemClick(tag, ItemEditText.this, getContent()); //回调每个item的点击事件
        }
    }

    @Override
    public void dialogCancelCallBack(String operate, Object... data) {
        // Only clears the flag so the next tap can open a dialog again; the shown value stays
        // unchanged.
        isOpen = false;
    }

    @Override
    public void onClick(View v) {
        // Blocks a second dialog while one is open; the flag is cleared only by the two callbacks
        // above.
        if (!isOpen) {
            isOpen = true;
            if (StringUtils.isEmpty(tag) || tag.equals("0")) {
                // For example, an empty len gives 50 and len "12" gives 12 as the length argument.
                int laen = StringUtils.isEmpty(len) ? 50 : Integer.valueOf(len);
                InputDialogHelper.showStringDialog(context,
                        txtLabel.getText().toString(), txtLabel.getText().toString(), txtVal.getText().toString(),
                        laen, false, ItemEditText.this).
                        show();
            } else if(tag.equals("-1")){

                // Passes lv and gv as the wheel bounds, which are 0 and 100 unless XML sets them.
                InputDialogHelper.showWheelNumberDialog(context, txtLabel.getText().toString(),
                        txtLabel.getText().toString(), txtVal.getText().toString(),
                        lv, gv, ItemEditText.this)
                        .show();
            }else{
                // Any other tag is handed unchanged to the number dialog.
                InputDialogHelper.showNumberDialog(context,
                        txtLabel.getText().toString(), txtLabel.getText().toString(), txtVal.getText().toString(), tag, ItemEditText.this).
                        show();
            }
        }

    }

    private void initEvent() {
        setOnClickListener(this);
    }

    private void initMainView() {
        this.txtLabel = (TextView) this.findViewById(R.id.txtLabel);
        this.txtVal = (TextView) this.findViewById(R.id.txtVal);
        this.txtTip = (TextView) this.findViewById(R.id.txtTip);
        this.imgHline = (ImageView) this.findViewById(R.id.imgHline);
        // Masks the displayed value with dots while the text itself stays intact for getContent.
        if(pass){
            this.txtVal.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        txtLabel.setText(StringUtils.isEmpty(label) ? "" : label);
        txtVal.setText(StringUtils.isEmpty(val) ? "" : val);
        // The content field keeps the raw attribute value, which may be null, while the view shows
        // "".
        this.content = val;

        boolean isEmpHit = StringUtils.isEmpty(hit);

        txtVal.setHint(isEmpHit ? "" : hit);

        processTip();
        if (!isEmpHit) {


            // A hint equal to the required string is shown in red, and any other hint in gray.
            if (hit.equals(context.getString(R.string.required))) {
                txtVal.setHintTextColor(Color.RED);
            } else {
                txtVal.setHintTextColor(Color.GRAY);
            }
        }
        box = (RelativeLayout) findViewById(R.id.box);
    }

    private void processTip() {
        if (StringUtils.isEmpty(tip)) {
            txtTip.setVisibility(GONE);
        } else {
            txtTip.setText(tip);
            txtTip.setVisibility(VISIBLE);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void setSelectStatus(Boolean status) {
        // Selected draws black at alpha 30 out of 255, roughly 12 percent; unselected draws
        // transparent at alpha 0.
        this.setBackgroundColor(getResources().getColor(status ? R.color.black : R.color.transparent));
        this.getBackground().setAlpha(status ? 30 : 0);//0~255透明度值
    }


    public void setSampleItemClickListener(OnSampleItemClickListener sampleItemClickListener) {
        this.sampleItemClickListener = sampleItemClickListener;
    }



    public void setLabel(String label) {
        this.label = label;
        // Updates both the stored label and the shown text; null or empty shows "".
        this.txtLabel.setText(StringUtils.isEmpty(label) ? "" : label);

    }

    public void setData(String label, String content) {
        this.setLabel(label);
        this.setContent(content);
    }

    /**
     * content获取返回编辑框中的内容
     */
    public String getContent() {
        // Reads the view text, so it reflects dialog results even though dialogCallBack does not
        // update the content field.
        return this.txtVal.getText().toString();
    }

    /**
     * 设置是否有改动，有改动时标签显示为红色
     *
     * @param isChange 是否有改动
     */
    public void setChanged(boolean isChange) {
        if (isChange) {
            this.txtLabel.setTextColor(Color.RED);
        } else {
            this.txtLabel.setTextColor(Color.BLACK);
        }
    }

    public void setContent(String content) {
        this.content = content;
        // Stores the raw value but shows "" for null or empty, the same way initMainView does.
        txtVal.setText(StringUtils.isEmpty(content) ? "" : content);
    }

    public void setGone() {
        // Uses INVISIBLE, so the divider line is hidden but its space stays in the layout.
        this.imgHline.setVisibility(INVISIBLE);
    }

    /**
     * Narrows View.getTag to a String and returns the dialog-type tag rather than the View tag
     * object.
     */
    @Override
    public String getTag() {
        return tag;
    }

    /**
     * This overloads View.setTag(Object) rather than overriding it; the stored tag decides which
     * dialog the next tap opens.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        // Re-runs processTip so the tip view's visibility follows the new value.
        this.tip = tip;
        processTip();
    }
}
