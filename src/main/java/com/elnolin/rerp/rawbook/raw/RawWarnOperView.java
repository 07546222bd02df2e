/*
 * Drives the stock-alert panel of a raw-material editor by inflating a layout into the supplied
 * container, wiring three switch buttons to itself, and showing or hiding weight and quantity
 * threshold inputs according to the raw's unit type and alert flags. initWithData or initBtn load
 * a RawInfo into the shared data field and set switches, visibility and unit-suffixed labels,
 * while reset turns the switches off and empties the inputs. Clicks go through onClick to the
 * switch handlers, which change only visibility and labels, never data. validateRawInfoData later
 * reads the inputs back into data, zeroes the fields that do not apply to the unit type, and
 * returns false after showing a tip when a required input is blank.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elnolin.bo.Base;
import com.elnolin.core.utils.ConvertUtils;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.InfoBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.rawbook.utils.SwitchUtil;
import com.elnolin.rerp.util.Assert;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own click listener, so a single onClick serves all three switches and tells them
 * apart by reference.
 */
public class RawWarnOperView implements IView, View.OnClickListener {

    /**
     * Supplies the string resources from which every input label is built.
     */
    private MainActivity context;
    private LayoutInflater inflater;
    private FrameLayout operContainer;
    /**
     * Root of the inflated layout; setVisibility shows or hides the whole panel through it.
     */
    private View rawOperView;
    private Button switchBtn;//预警开关
    private Button switchWeightBtn;//重量开关
    private Button switchNumBtn;//数量开关

    private LinearLayout weightContainer;//重量总容器
    private LinearLayout numContainer;//数量总容器

    private ItemEditText warnLeastStorageInput; //最小重量输入框
    private String warnLeastStrage;
    private ItemEditText warnSecureStorageInput;
    private String warnSecureStrage;

    private ItemEditText warnLeastQuantityInput; //最小数量输入框
    private String warnLeastQuantity;
    private ItemEditText warnSecureQuantityInput; //安全数量输入框
    private String warnSecureQuantity;

    private LinearLayout headContainer; //整个头部容器
    private LinearLayout warnContainer; // 预警设置容器

    private LinearLayout numWarnContainer; // 预警数量相关容器
    private LinearLayout weightWarnContainer; // 预警重量相关容器

    /**
     * Raw being edited, shared by the click handlers and by validateRawInfoData, which writes
     * results into it. It is replaced by initWithData, reset and initBtn, and onClick relies on
     * one of them having set it.
     */
    private RawInfo data;
    /**
     * Shows the blank-input tips raised by validateRawInfoData.
     */
    private InfoBox infoBox;

    /**
     * Taken from the platform in the constructor; receives anything thrown while handling a click.
     */
    private IExceptionHandler exceptionHandler;

    private static final String UNIT_TYPE_WEIGHT = "1";     // 重量、提成、价格单位类型
    private static final String UNIT_TYPE_NUM = "2";        // 数量单位类型
    private static final String UNIT_TYPE_TWO = "3";        // 双单位类型

    /**
     * Stores the inflater and container before calling init, because initMainView needs both to
     * build the views.
     */
    public RawWarnOperView(RawApplication application, Platform platform,
                           MainActivity context, LayoutInflater inflater,
                           FrameLayout operContainer) {
        this.context = context;
        this.inflater = inflater;
        this.operContainer = operContainer;
        this.exceptionHandler = platform.getExceptionHandler();

        this.infoBox = application.getMainBoxRegister().getInfoBox();
        init();
    }

    @Override
    public void init() {

        // Must run before initButtonEvent, since listeners are registered on buttons that
        // initMainView looks up.
        initMainView();

        // 按钮点击事件
        initButtonEvent();
    }

    @Override
    public void initMainView() {
        // Inflated with no parent and then added, so addView gives the root the container's
        // default layout parameters.
        rawOperView = inflater.inflate(R.layout.raw_warn_oper_view, null);
        operContainer.addView(rawOperView);

        switchBtn = (Button) rawOperView.findViewById(R.id.btn_switch);
        switchWeightBtn = (Button) rawOperView.findViewById(R.id.btn_switch_weight);
        switchNumBtn = (Button) rawOperView.findViewById(R.id.btn_switch_num);

        //重量预警数据 最小重量、安全重量
        weightContainer = (LinearLayout) rawOperView.findViewById(R.id.weight_container);
        //数量预警数据 最小数量、安全数量
        numContainer = (LinearLayout) rawOperView.findViewById(R.id.num_container);
        //重量输入框 最小重量、安全重量
        warnLeastStorageInput = (ItemEditText) rawOperView.findViewById(R.id.input_weight_warn_least_storage);
        warnSecureStorageInput = (ItemEditText) rawOperView.findViewById(R.id.input_weight_warn_secure_storage);
        //数量输入框 最小数量、安全数量
        warnLeastQuantityInput = (ItemEditText) rawOperView.findViewById(R.id.input_num_warn_least_quantity);
        warnSecureQuantityInput = (ItemEditText) rawOperView.findViewById(R.id.input_num_warn_secure_quantity);

        headContainer = (LinearLayout) rawOperView.findViewById(R.id.container_head);
        warnContainer = (LinearLayout) rawOperView.findViewById(R.id.container_warn);
        weightWarnContainer = (LinearLayout) rawOperView.findViewById(R.id.container_weight_warn);
        numWarnContainer = (LinearLayout) rawOperView.findViewById(R.id.container_num_warn);

    }

    private void initButtonEvent() {
        // Only these three buttons are registered, which is what lets onClick cast its view to
        // Button.
        switchBtn.setOnClickListener(this);
        switchWeightBtn.setOnClickListener(this);
        switchNumBtn.setOnClickListener(this);
    }

    /**
     * A null raw is stored but leaves every view as it was; otherwise all switches go off and all
     * five containers are hidden first, so nothing from a previously shown raw carries over.
     */
    public void initWithData(RawInfo raw) {
        this.data = raw;
        if (raw != null) {
            SwitchUtil.setSwitchValue(switchBtn, Base.FALSE);
            SwitchUtil.setSwitchValue(switchWeightBtn, Base.FALSE);
            SwitchUtil.setSwitchValue(switchNumBtn, Base.FALSE);

            warnContainer.setVisibility(View.GONE);
            weightWarnContainer.setVisibility(View.GONE);
            numWarnContainer.setVisibility(View.GONE);
            weightContainer.setVisibility(View.GONE);
            numContainer.setVisibility(View.GONE);

            //双类型的商品 是否重量预警   是否数量预警 都设置为 true
            if (Base.TRUE.equals(raw.getIsWeightAlert())
                    && Base.TRUE.equals(raw.getIsAlert())) {
                //设置预警开关为开
                SwitchUtil.setSwitchValue(switchBtn, Base.TRUE);
                //设置重量按钮和数量按钮为开
                SwitchUtil.setSwitchValue(switchWeightBtn, Base.TRUE);
                SwitchUtil.setSwitchValue(switchNumBtn, Base.TRUE);

                // Both flags set: the per-kind switch rows (weightContainer, numContainer) are
                // shown together with both threshold sections.
                warnContainer.setVisibility(View.VISIBLE);
                weightWarnContainer.setVisibility(View.VISIBLE);
                numWarnContainer.setVisibility(View.VISIBLE);
                weightContainer.setVisibility(View.VISIBLE);
                numContainer.setVisibility(View.VISIBLE);


                // Labels carry the unit in parentheses; for example, a weight account of kg gives
                // the warn_least_storage text followed by "(kg)".
                warnLeastStorageInput
                        .setLabel(context.getString(R.string.warn_least_storage) + "("
                                + raw.getWeightAccount() + ")");
                warnSecureStorageInput
                        .setLabel(context.getString(R.string.warn_secure_storage) + "("
                                + raw.getWeightAccount() + ")");

                warnLeastQuantityInput
                        .setLabel(context.getString(R.string.warn_least_quantity)
                                + "(" + raw.getAccount() + ")");
                warnSecureQuantityInput
                        .setLabel(context.getString(R.string.warn_secure_quantity)
                                + "(" + raw.getAccount() + ")");

                warnLeastStorageInput.setContent(String.valueOf(raw.getMinWeightStore()));
                warnSecureStorageInput.setContent(String.valueOf(raw.getBaseWeightStore()));

                warnLeastQuantityInput.setContent(String.valueOf(raw.getBaseWeightStore()));
                warnSecureQuantityInput.setContent(String.valueOf(raw.getBaseStore()));

            }
            //重量类型的商品 是否重量预警设置为true
            if (Base.TRUE.equals(raw.getIsWeightAlert())) {
                // Runs independently of the block above, so when both flags are set this block
                // runs too, and its least_storage and secure_storage labels and weight values are
                // the ones left on screen.
                SwitchUtil.setSwitchValue(switchBtn, Base.TRUE);
                warnContainer.setVisibility(View.VISIBLE);
                weightWarnContainer.setVisibility(View.VISIBLE);
                warnLeastStorageInput.setLabel(context.getString(R.string.least_storage)
                        + "(" + raw.getWeightAccount() + ")");
                warnSecureStorageInput.setLabel(context.getString(R.string.secure_storage)
                        + "(" + raw.getWeightAccount() + ")");
                warnLeastStorageInput.setContent(String.valueOf(raw.getMinWeightStore()));
                warnSecureStorageInput.setContent(String.valueOf(raw.getBaseWeightStore()));
            }
            //数量类型的商品 是否数量预警设置为true
            if (Base.TRUE.equals(raw.getIsAlert())) {
                // Also independent of the earlier checks; with both flags set it leaves the
                // quantity inputs showing getMinStore and getBaseStore under the least_storage and
                // secure_storage labels.
                SwitchUtil.setSwitchValue(switchBtn, Base.TRUE);
                warnContainer.setVisibility(View.VISIBLE);
                numWarnContainer.setVisibility(View.VISIBLE);
                warnLeastQuantityInput.setLabel(context.getString(R.string.least_storage)
                        + "(" + raw.getAccount() + ")");
                warnSecureQuantityInput.setLabel(context.getString(R.string.secure_storage)
                        + "(" + raw.getAccount() + ")");
                warnLeastQuantityInput.setContent(String.valueOf(raw.getMinStore()));
                warnSecureQuantityInput.setContent(String.valueOf(raw.getBaseStore()));
            }

        }

    }

    /**
     * Turns all three switches off and hides the warn and threshold sections; weightContainer and
     * numContainer keep their current visibility. No method is called on info, so a null argument
     * is accepted here.
     */
    public void reset(RawInfo info) {

        this.data = info;
        SwitchUtil.setSwitchValue(switchBtn, Base.FALSE);
        SwitchUtil.setSwitchValue(switchWeightBtn, Base.FALSE);
        SwitchUtil.setSwitchValue(switchNumBtn, Base.FALSE);
        warnContainer.setVisibility(View.GONE);
        weightWarnContainer.setVisibility(View.GONE);
        numWarnContainer.setVisibility(View.GONE);

        // Cleared together with the input contents so that no earlier value remains in the fields.
        warnLeastStrage = null;
        warnSecureStrage = null;
        warnLeastQuantity = null;
        warnSecureQuantity = null;

        warnLeastStorageInput.setContent("");
        warnSecureStorageInput.setContent("");
        warnLeastQuantityInput.setContent("");
        warnSecureQuantityInput.setContent("");

    }

    /**
     * Identity comparison with the stored buttons selects the handler; a view that is none of them
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        try {
            Button btn = (Button) view;
            if (btn == switchBtn) {
                //若设置了预警,则需要先选择单位类型
                if (StringUtils.isBlank(data.getUnitType())) {
                    // Reached only when the unit type is blank, so Assert.isNotBlank receives a
                    // blank value with the unit_input_tip message. The alert switch is not toggled
                    // in this case, and anything thrown is passed to exceptionHandler below.
                    Assert.isNotBlank(data.getUnitType(), context.getString(R.string.unit_input_tip));
                } else {
                    switchBtnView();
                }
            } else if (btn == switchWeightBtn) {
                switchWeightBtnView();
            }else if(btn==switchNumBtn){
                switchNumBtnView();
            }
        } catch (Throwable e) {
            // Catching Throwable routes any failure during a click, including one from Assert, to
            // the platform handler rather than out of the listener.
            exceptionHandler.handlerException(e);
        }
    }

    /**
     * 载入原料预警设置布局
     */
    public void switchBtnView() {
        // The switch state read back after switchOnClick decides which branch runs; warnContainer
        // is hidden first and shown again only when the switch reads TRUE.
        SwitchUtil.switchOnClick(switchBtn);
        warnContainer.setVisibility(View.GONE);
        if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
            warnContainer.setVisibility(View.VISIBLE);

            // The per-kind switch rows are hidden here and shown again only for unit type "3".
            numContainer.setVisibility(View.GONE);
            weightContainer.setVisibility(View.GONE);

            // The three unit-type checks are separate ifs on a non-null unit type, which onClick's
            // blank check ensures for clicks. A type other than "1", "2" or "3" shows
            // warnContainer and leaves both threshold sections as they were.
            if (data.getUnitType().equals(UNIT_TYPE_WEIGHT)) {
                weightWarnContainer.setVisibility(View.VISIBLE);
                numWarnContainer.setVisibility(View.GONE);

                warnLeastStorageInput
                        .setLabel(context.getString(R.string.least_storage)
                                + "(" + data.getWeightAccount() + ")");
                warnSecureStorageInput
                        .setLabel(context.getString(R.string.secure_storage)
                                + "(" + data.getWeightAccount() + ")");

            }
            if (data.getUnitType().equals(UNIT_TYPE_NUM)) {
                weightWarnContainer.setVisibility(View.GONE);
                numWarnContainer.setVisibility(View.VISIBLE);

                warnLeastQuantityInput
                        .setLabel(context.getString(R.string.least_storage) +
                                "(" + data.getAccount() + ")");
                warnSecureQuantityInput
                        .setLabel(context.getString(R.string.secure_storage)
                                + "(" + data.getAccount() + ")");
            }
            // For the dual type, the weight and quantity threshold sections are not made visible
            // here; they stay as they were until the per-kind switches are turned on.
            if (data.getUnitType().equals(UNIT_TYPE_TWO)) {
                warnContainer.setVisibility(View.VISIBLE);
                numContainer.setVisibility(View.VISIBLE);
                weightContainer.setVisibility(View.VISIBLE);
                warnLeastStorageInput
                        .setLabel(context.getString(R.string.warn_least_storage)
                                + "(" + data.getWeightAccount() + ")");
                warnSecureStorageInput
                        .setLabel(context.getString(R.string.warn_secure_storage)
                                + "(" + data.getWeightAccount() + ")");
                warnLeastQuantityInput
                        .setLabel(context.getString(R.string.warn_least_quantity)
                                + "(" + data.getAccount() + ")");
                warnSecureQuantityInput
                        .setLabel(context.getString(R.string.warn_secure_quantity)
                                + "(" + data.getAccount() + ")");

            }
        } else {
            // Turning the alert off also turns off both per-kind switches, so enabling it again
            // starts with both of them off.
            SwitchUtil.setSwitchValue(switchWeightBtn, Base.FALSE);
            SwitchUtil.setSwitchValue(switchNumBtn, Base.FALSE);
            warnContainer.setVisibility(View.GONE);
            weightWarnContainer.setVisibility(View.GONE);
            numWarnContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 载入数量定义及说明
     */
    private void switchNumBtnView() {
        // Toggles only the quantity threshold section and its labels. data is not changed here;
        // validateRawInfoData decides what is saved.
        SwitchUtil.switchOnClick(switchNumBtn);
        short switchStorageBtn = SwitchUtil
                .getSwitchValue(switchNumBtn);
        if (Base.TRUE.equals(switchStorageBtn)) {
            numWarnContainer.setVisibility(View.VISIBLE);
            warnLeastQuantityInput
                    .setLabel(context.getString(R.string.warn_least_quantity)
                            + "(" + data.getAccount() + ")");
            warnSecureQuantityInput.setLabel(context.getString(R.string.warn_secure_quantity)
                    + "(" + data.getAccount() + ")");
        } else {
            numWarnContainer.setVisibility(View.GONE);
        }

    }

    /**
     * 载入重量定义及说明
     */
    private void switchWeightBtnView() {
        // Mirror of switchNumBtnView for the weight thresholds, using the weight account as the
        // label suffix.
        SwitchUtil.switchOnClick(switchWeightBtn);
        short switchStorageBtn = SwitchUtil
                .getSwitchValue(switchWeightBtn);
        if (Base.TRUE.equals(switchStorageBtn)) {
            weightWarnContainer.setVisibility(View.VISIBLE);
            warnLeastStorageInput
                    .setLabel(context
                            .getString(R.string.warn_least_storage)
                            + "(" + data.getWeightAccount() + ")");
            warnSecureStorageInput
                    .setLabel(context
                            .getString(R.string.warn_secure_storage)
                            + "(" + data.getWeightAccount() + ")");

        } else {
            weightWarnContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 校验原材料预警数据
     */
    public boolean validateRawInfoData() {

        // A null data skips every check and returns true. Otherwise the unit type must be
        // non-null, because equals is called on it.
        if (data != null) {
            // 单位类型为重量、提成、价格类型
            if (data.getUnitType().equals(UNIT_TYPE_WEIGHT)) {
                // 如果单位类型为重量，数量预警置为零/否
                data.setMinStore(0.0);
                // Quantity thresholds are zeroed and the quantity inputs emptied before the alert
                // switch is checked. These side effects remain even if the method later returns
                // false.
                data.setBaseStore(0.0);
                warnLeastQuantityInput.setContent("");
                warnSecureQuantityInput.setContent("");
                data.setIsAlert(Base.FALSE);
                // 开启预警
                if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
                    String weightWarnUnitStr = String.valueOf(warnLeastStorageInput.getContent());
                    String weightWarnUnitRatioStr = String.valueOf(warnSecureStorageInput.getContent());

                    // Only the first blank input is reported; the method returns before any weight
                    // field of data is written.
                    if (StringUtils.isBlank(weightWarnUnitStr)) {
                        infoBox.show(context.getString(R.string.tip),
                                context.getString(R.string.least_weight_tip), (short) 2);
                        return false;
                    }
                    if (StringUtils.isBlank(weightWarnUnitRatioStr)) {
                        infoBox.show(context.getString(R.string.tip),
                                context.getString(R.string.secure_weight_tip), (short) 2);
                        return false;
                    }

                    Double weightRatio = ConvertUtils.toDouble(weightWarnUnitRatioStr);
                    Double weightWarinUnit = ConvertUtils.toDouble(weightWarnUnitStr);

                    data.setMinWeightStore(weightWarinUnit);
                    data.setBaseWeightStore(weightRatio);
                    data.setIsWeightAlert(Base.TRUE);
                } else {
                    // 重量预警置为否
                    data.setIsWeightAlert(Base.FALSE);
                    // 重量预警单位为0
                    data.setMinWeightStore(0.0);
                    // 重量预警倍数为0
                    data.setBaseWeightStore(0.0);
                    // With the alert off, all four inputs are emptied, not just the weight pair.
                    warnLeastStorageInput.setContent("");
                    warnSecureStorageInput.setContent("");
                    warnLeastQuantityInput.setContent("");
                    warnSecureQuantityInput.setContent("");
                }
            }

            // 单位类型为数量
            if (data.getUnitType().equals(UNIT_TYPE_NUM)) {
                // Mirror of the weight case: weight thresholds are zeroed and the weight inputs
                // emptied before the switch is checked, whatever the outcome.
                data.setMinWeightStore(0.0);
                data.setBaseWeightStore(0.0);
                warnLeastStorageInput.setContent("");
                warnSecureStorageInput.setContent("");
                // 重量预警置为否
                data.setIsWeightAlert(Base.FALSE);
                // 开启预警
                if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {//根据switchBtn查看是否开启
                    //通过控件的getContent()函数获取控件内的真实值
                    String NumwarnUnitStr = String.valueOf(warnLeastQuantityInput.getContent());
                    String NumwarnRatioStr = String.valueOf(warnSecureQuantityInput.getContent());

                    if (StringUtils.isBlank(NumwarnUnitStr)) {
                        infoBox.show(context.getString(R.string.tip),
                                context.getString(R.string.least_num_tip), (short) 2);
                        return false;
                    }
                    if (StringUtils.isBlank(NumwarnRatioStr)) {
                        infoBox.show(context.getString(R.string.tip),
                                context.getString(R.string.secure_num_tip), (short) 2);
                        return false;
                    }

                    // The secure input feeds baseStore and the least input feeds minStore, the
                    // same pairing as the weight case.
                    Double NumRatio = ConvertUtils.toDouble(NumwarnRatioStr);
                    Double NumWarinUnit = ConvertUtils.toDouble(NumwarnUnitStr);

                    data.setMinStore(NumWarinUnit);
                    data.setBaseStore(NumRatio);
                    data.setIsAlert(Base.TRUE);
                } else {
                    // 数量预警置为否
                    data.setIsAlert(Base.FALSE);
                    // 数量预警最小单位为0
                    data.setMinStore(0.0);
                    // 数量预警倍数为0
                    data.setBaseStore(0.0);
                    // With the alert off, all four inputs are emptied, matching the weight case.
                    warnLeastStorageInput.setContent("");
                    warnSecureStorageInput.setContent("");
                    warnLeastQuantityInput.setContent("");
                    warnSecureQuantityInput.setContent("");
                }
            }

            // 单位类型为双类型
            if (data.getUnitType().equals(UNIT_TYPE_TWO)) {
                // 开启预警
                if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
                    // All four inputs are read first, then checked in the order weight least,
                    // weight secure, quantity least, quantity secure; only the first blank one
                    // produces a tip.
                    String weightWarnUnitStr = String.valueOf(warnLeastStorageInput.getContent());
                    String weightSecureStr = String.valueOf(warnSecureStorageInput.getContent());
                    String numWarnUnitStr = String.valueOf(warnLeastQuantityInput.getContent());
                    String numSecureStr = String.valueOf(warnSecureQuantityInput.getContent());

                    if (StringUtils.isBlank(weightWarnUnitStr)) {
                        infoBox.show(context.getString(R.string.tip),
                                context.getString(R.string.least_weight_tip), (short) 2);
                        return false;
                    }
                    if (StringUtils.isBlank(weightSecureStr)) {
                        infoBox.show(context.getString(R.string.tip),
                                context.getString(R.string.secure_weight_tip),
                                (short) 2);
                        return false;
                    }
                    if (StringUtils.isBlank(numWarnUnitStr)) {
                        infoBox.show(context.getString(R.string.tip),
                                context.getString(R.string.least_num_tip), (short) 2);
                        return false;
                    }
                    if (StringUtils.isBlank(numSecureStr)) {
                        infoBox.show(context.getString(R.string.tip),
                                context.getString(R.string.secure_num_tip), (short) 2);
                        return false;
                    }

                    Double weightWarn = ConvertUtils.toDouble(weightWarnUnitStr);
                    Double numWarn = ConvertUtils.toDouble(numWarnUnitStr);
                    Double weightSecure = ConvertUtils.toDouble(weightSecureStr);
                    Double numSecure = ConvertUtils.toDouble(numSecureStr);

                    // data is written only after all four inputs pass, so a false return leaves
                    // the dual-type values in data unchanged. Both alert flags are then set to
                    // TRUE.
                    data.setMinWeightStore(weightWarn);
                    data.setBaseWeightStore(weightSecure);
                    data.setMinStore(numWarn);
                    data.setBaseStore(numSecure);
                    data.setIsWeightAlert(Base.TRUE);
                    data.setIsAlert(Base.TRUE);
                } else {
                    // 重量预警最小单位为0
                    data.setMinWeightStore(0.0);
                    // 重量预警倍数为0
                    data.setBaseWeightStore(0.0);
                    // 数量预警最小单位为0
                    data.setMinStore(0.0);
                    // 数量预警倍数为0
                    data.setBaseStore(0.0);
                    // 重量预警置为否
                    data.setIsWeightAlert(Base.FALSE);
                    // 数量预警置为否
                    data.setIsAlert(Base.FALSE);

                    // Alert off: all four inputs are emptied after every threshold and both flags
                    // have been reset.
                    warnLeastStorageInput.setContent("");
                    warnSecureStorageInput.setContent("");
                    warnLeastQuantityInput.setContent("");
                    warnSecureQuantityInput.setContent("");

                }
            }

        }
        // Also reached when data is null or the unit type matches none of the three constants,
        // with data left as it was.
        return true;
    }

    @Override
    public void setVisibility(int visibility) {

        // Applies to the whole inflated panel; the inner containers keep their own visibility.
        rawOperView.setVisibility(visibility);
    }

    /**
     * Requires a non-null raw with a non-null unit type. It hides the per-kind switch rows first,
     * then shows the section that matches the unit type.
     */
    public void initBtn(RawInfo raw) {
        this.data = raw;
        numContainer.setVisibility(View.GONE);
        weightContainer.setVisibility(View.GONE);
        if (data.getUnitType().equals(UNIT_TYPE_WEIGHT)) {// 单位类型为重量、提成、价格
            // Unlike the other paths, the labels for unit types "1" and "2" carry no unit suffix.
            warnLeastStorageInput
                    .setLabel(context.getString(R.string.least_storage));
            warnSecureStorageInput
                    .setLabel(context.getString(R.string.secure_storage));
            numWarnContainer.setVisibility(View.GONE);
            weightWarnContainer.setVisibility(View.VISIBLE);

        } else if (data.getUnitType().equals(UNIT_TYPE_NUM)) {// 单位类型为数量
            warnLeastQuantityInput
                    .setLabel(context.getString(R.string.least_storage));
            warnSecureQuantityInput
                    .setLabel(context.getString(R.string.secure_storage));
            numWarnContainer.setVisibility(View.VISIBLE);
            weightWarnContainer.setVisibility(View.GONE);

        } else if (data.getUnitType().equals(UNIT_TYPE_TWO)) {// 单位类型为双类型
            // The dual-type layout depends on the alert switch's current value, so that switch
            // must already be set, for example by initWithData. When the switch is on, both
            // per-kind switches are set on to match the visible sections.
            if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
                numContainer.setVisibility(View.VISIBLE);
                weightContainer.setVisibility(View.VISIBLE);
                SwitchUtil.setSwitchValue(switchNumBtn, Base.TRUE);
                SwitchUtil.setSwitchValue(switchWeightBtn, Base.TRUE);
                weightWarnContainer.setVisibility(View.VISIBLE);
                numWarnContainer.setVisibility(View.VISIBLE);
            } else {
                warnContainer.setVisibility(View.GONE);
                weightWarnContainer.setVisibility(View.GONE);
                numWarnContainer.setVisibility(View.GONE);
            }
            // Dual-type labels are set whether or not the alert is on, so they are correct if the
            // switch is enabled later.
            warnLeastStorageInput
                    .setLabel(context
                            .getString(R.string.warn_least_storage)
                            + "(" + data.getWeightAccount() + ")");
            warnSecureStorageInput
                    .setLabel(context
                            .getString(R.string.warn_secure_storage)
                            + "(" + data.getWeightAccount() + ")");
            warnLeastQuantityInput
                    .setLabel(context
                            .getString(R.string.warn_least_quantity)
                            + "(" + data.getAccount() + ")");
            warnSecureQuantityInput.setLabel(context.getString(R.string.warn_secure_quantity)
                    + "(" + data.getAccount() + ")");
        }
    }

}
