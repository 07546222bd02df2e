/*
 * Edits one detail line of a RAWPAPER_IN paper: one material with an optional weight unit and an
 * optional count unit, each with an input quantity, plus warehouse, unit price and total.
 * initRawpaperDetailData builds a fresh line from RawInfo, then renders units from rawInfo, values
 * from the line, and calls resetView to choose the input button. statType records which quantity
 * drives the price: letterInput recomputes the total as unit price times that quantity.
 * validateRawPaperDetail reads the button texts back, converts input quantities to base quantities
 * with the stored ratios, and writes everything into rawPaperDetail.
 */
package com.elnolin.rerp.rawbook.inpaper.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.core.utils.ConvertUtils;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperDetailBox;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.NumberUtils;
import com.elnolin.rerp.vo.NameItemVO;

import org.apache.commons.lang3.StringUtils;

/**
 * Shares rawInfo, rawPaperDetail, statType and the current input button with RawPaperDetailBox.
 * Every method here reads or sets these.
 */
public class InPaperDetailBox extends RawPaperDetailBox {

    private TextView nameTxt; //原料名称
    private TextView inLibraryNumTxt; //入库数量
    private TextView inLibraryWeightTxt;//入库重量
    private TextView unitPriceTxt;//单价


    private Button warehouseBtn; //仓库

    private Button inLibraryNumBtn; //入库数量
    private Button inLibraryWeightBtn; //入库重量
    private Button unitPriceBtn; //单价
    private Button totalPriceBtn; //总价

    /**
     * The visibility of numContainer and weightContainer also records which units exist; both
     * render methods read it back to decide statType and the unit-price label.
     */
    private FrameLayout numContainer;

    private FrameLayout weightContainer;

    /**
     * Loaded from the detail in renderRawPaperDetailView and replaced by finishSelect.
     * validateRawPaperDetail requires it to be non-null.
     */
    private String warehouseId;
    private String warehouseName;


    public InPaperDetailBox(RawApplication application, Platform platform, Activity context, LayoutInflater inflater,
                            FrameLayout globalContainer) {
        super(application, platform, context, inflater, globalContainer);
    }

    @Override
    public void initMainView() {
        // boxView is assigned before super.initMainView runs, so it is already set for the
        // superclass call and for the lookups below.
        boxView = inflater.inflate(R.layout.inpaperdetail_box, null);
        super.initMainView();

        nameTxt = (TextView) boxView.findViewById(R.id.txt_name); //原料名
        inLibraryNumTxt = (TextView) boxView.findViewById(R.id.txt_inlibrary_num);//入库数量
        inLibraryWeightTxt = (TextView) boxView.findViewById(R.id.txt_inlibrary_weight); //入库重量
        unitPriceTxt = (TextView) boxView.findViewById(R.id.txt_unit_price);//单价

        warehouseBtn = (Button) boxView.findViewById(R.id.btn_warehouse); //仓库
        inLibraryNumBtn = (Button) boxView.findViewById(R.id.btn_inlibrary_num);//入库数量
        inLibraryWeightBtn = (Button) boxView.findViewById(R.id.btn_inlibrary_weight);//入库重量
        numContainer = (FrameLayout) boxView.findViewById(R.id.num_container);
        weightContainer = (FrameLayout) boxView.findViewById(R.id.weight_container);


        unitPriceBtn = (Button) boxView.findViewById(R.id.btn_unit_price);//单价
        totalPriceBtn = (Button) boxView.findViewById(R.id.btn_total_price);//总价


    }

    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();
        warehouseBtn.setOnClickListener(this);//选择仓库

        inLibraryNumBtn.setOnClickListener(this);
        inLibraryWeightBtn.setOnClickListener(this);

        unitPriceBtn.setOnClickListener(this);
        totalPriceBtn.setOnClickListener(this);

    }

    @Override
    protected void renderRawPaperAccount() {
        // With no rawInfo, nothing changes, including the container visibility and statType.
        if (rawInfo != null) {
            // Both containers are hidden first, so units from a previously shown material do not
            // stay visible.
            weightContainer.setVisibility(View.GONE);
            numContainer.setVisibility(View.GONE);
            String weightAccount = null;
            String numAccount = null;
            // The purchase weight unit is preferred over the base weight unit. For example,
            // weightBuyAccount "kg" makes the label the inlibrary_weight text followed by "(kg)".
            if (StringUtils.isNotBlank(rawInfo.getWeightBuyAccount())) {
                weightAccount = rawInfo.getWeightBuyAccount();
                weightContainer.setVisibility(View.VISIBLE);
                inLibraryWeightTxt.setText(new StringBuilder(context.getString(R.string.inlibrary_weight))
                        .append("(").append(weightAccount).append(")").toString());
                this.setCurrentInputBtn(inLibraryWeightBtn); //设置当前点击的按钮，以便输入的时候设置对应的值
            }
            else if (StringUtils.isNotBlank(rawInfo.getWeightAccount())) {
                weightAccount = rawInfo.getWeightAccount();
                weightContainer.setVisibility(View.VISIBLE);
                inLibraryWeightTxt.setText(new StringBuilder(context.getString(R.string.inlibrary_weight))
                        .append("(").append(weightAccount).append(")").toString());
                this.setCurrentInputBtn(inLibraryWeightBtn); //设置当前点击的按钮，以便输入的时候设置对应的值
            }
            // The count side follows the same purchase-then-base rule. Because it runs after the
            // weight side, the count button ends as the current input whenever a count unit
            // exists.
            if (StringUtils.isNotBlank(rawInfo.getBuyAccount())) {
                numAccount = rawInfo.getBuyAccount();
                numContainer.setVisibility(View.VISIBLE);
                inLibraryNumTxt.setText(new StringBuilder(context.getString(R.string.inlibrary_num))
                        .append("(").append(numAccount).append(")").toString());
                this.setCurrentInputBtn(inLibraryNumBtn);
            }
            else if (StringUtils.isNotBlank(rawInfo.getAccount())
            ) {
                numAccount = rawInfo.getAccount();
                numContainer.setVisibility(View.VISIBLE);
                inLibraryNumTxt.setText(new StringBuilder(context.getString(R.string.inlibrary_num))
                        .append("(").append(numAccount).append(")").toString());
                this.setCurrentInputBtn(inLibraryNumBtn);
            }
            // When both units exist, the price mode chooses the quantity that prices the line. If
            // the mode is neither weight nor amount, statType and the unit-price label stay as
            // they were, and the count button stays current.
            if (weightContainer.getVisibility() == View.VISIBLE && numContainer.getVisibility() == View.VISIBLE) {//如果存在单位和克单位账户

                if (RawInfo.PRICEMODE_WEIGHT.equals(rawInfo.getPriceMode())) {//按克模式下
                    unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price))
                            .append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                    this.setCurrentInputBtn(inLibraryWeightBtn); //设置当前点击的按钮，以便输入的时候设置对应的值
                    statType = STAT_WEIGHT;
                }
                else if (RawInfo.PRICEMODE_AMOUNT.equals(rawInfo.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price))
                            .append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                    this.setCurrentInputBtn(inLibraryNumBtn);
                    statType = STAT_NUM;
                }

            }
            else if (weightContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price))
                        .append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                statType = STAT_WEIGHT;
            }
            else if (numContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price))
                        .append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                statType = STAT_NUM;
            }

        }
    }


    /**
     * 输入内容处理,根据类型处理
     */
    @Override
    public void letterInput() {
        try {
            // Under STAT_TOTAL, or any other state, no recompute happens, so a total the user
            // typed stands.
            if (STAT_WEIGHT == statType || STAT_NUM == statType) {
                double totalPrice = 0d;
                // For example, a unit price of 2.5 with a weight of 4 under STAT_WEIGHT gives a
                // total of 10, written back through NumberUtils.format.
                double unitPrice = ConvertUtils.toDouble(String.valueOf(this.unitPriceBtn.getText()));
                //如果修改重量
                if (STAT_WEIGHT == statType) {
                    double weight = ConvertUtils.toDouble(String.valueOf(this.inLibraryWeightBtn.getText()));
                    totalPrice = unitPrice * weight;
                }
                //如果修改数量
                else if (STAT_NUM == statType) {
                    double num = ConvertUtils.toDouble(String.valueOf(this.inLibraryNumBtn.getText()));
                    totalPrice = unitPrice * num;
                }
                // Any error while converting or formatting is swallowed without a report, and the
                // total keeps its previous text.
                this.totalPriceBtn.setText(NumberUtils.format(totalPrice));
            }
        }
        catch (Throwable t) {

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            Button btn = (Button) v;

            if (btn == warehouseBtn) {//选择仓库
                // Passes 2 as the option type, the same value InPaperOperView uses for its
                // warehouse option.
                this.prepareOptionView(context.getString(R.string.warehouse), warehouseId, (short) 2);
            }
            else if (btn == inLibraryNumBtn) {//入库数量
                this.statType = STAT_NUM;
                this.setCurrentInputBtn(btn);

            }
            else if (btn == inLibraryWeightBtn) {//入库重量
                this.statType = STAT_WEIGHT;
                this.setCurrentInputBtn(btn);
            }
            else if (btn == unitPriceBtn) {//单价
                // Choosing the unit price leaves statType unchanged, so letterInput keeps
                // multiplying by the quantity chosen last.
                this.setCurrentInputBtn(btn);
            }
            else if (btn == totalPriceBtn) {//总价
                // STAT_TOTAL stops letterInput from overwriting the total while the user enters it
                // directly.
                this.statType = STAT_TOTAL;
                this.setCurrentInputBtn(btn);
            }
        }
        catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }


    @Override
    protected void renderRawPaperDetailView() {

        // This mirrors renderRawPaperAccount but reads the detail's input accounts with no
        // base-unit fallback; initRawpaperDetailData already stored purchase-or-base values in
        // them.
        if (rawPaperDetail != null) {
            weightContainer.setVisibility(View.GONE);
            numContainer.setVisibility(View.GONE);
            String weightAccount = null;
            String numAccount = null;
            if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {//存在克账户
                weightAccount = rawPaperDetail.getInputWeightAccount();
                weightContainer.setVisibility(View.VISIBLE);
                inLibraryWeightTxt.setText(new StringBuilder(context.getString(R.string.inlibrary_weight))
                        .append("(").append(weightAccount).append(")").toString());
                this.setCurrentInputBtn(inLibraryWeightBtn); //设置当前点击的按钮，以便输入的时候设置对应的值
            }
            if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())
            ) {
                numAccount = rawPaperDetail.getInputAccount();
                numContainer.setVisibility(View.VISIBLE);
                inLibraryNumTxt.setText(new StringBuilder(context.getString(R.string.inlibrary_num))
                        .append("(").append(numAccount).append(")").toString());
                this.setCurrentInputBtn(inLibraryNumBtn);
            }
            if (weightContainer.getVisibility() == View.VISIBLE && numContainer.getVisibility() == View.VISIBLE) {//如果存在单位和克单位账户

                if (RawInfo.PRICEMODE_WEIGHT.equals(rawPaperDetail.getPriceMode())) {//按克模式下
                    unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price))
                            .append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                    this.setCurrentInputBtn(inLibraryWeightBtn); //设置当前点击的按钮，以便输入的时候设置对应的值
                    statType = STAT_WEIGHT;
                }
                else if (RawInfo.PRICEMODE_AMOUNT.equals(rawPaperDetail.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price))
                            .append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                    this.setCurrentInputBtn(inLibraryNumBtn);
                    statType = STAT_NUM;
                }

            }
            else if (weightContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price))
                        .append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                statType = STAT_WEIGHT;
            }
            else if (numContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price))
                        .append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                statType = STAT_NUM;
            }
        }

        //渲染视图
        warehouseId = rawPaperDetail.getToWarehouseId();//仓库ID
        // The count is shown with NumberUtils.format, while weight, price and total use format2.
        // The name saved later is read back from warehouseBtn, not from a field.
        nameTxt.setText(rawPaperDetail.getName()); //原料名		
        warehouseBtn.setText(rawPaperDetail.getToWarehouseName());//仓库名称
        inLibraryNumBtn.setText(NumberUtils.format(rawPaperDetail.getInputQuantity()));//入库数量		
        inLibraryWeightBtn.setText(NumberUtils.format2(rawPaperDetail.getInputWeightQuantity()));//入库重量		
        unitPriceBtn.setText(NumberUtils.format2(rawPaperDetail.getPrice()));//单价
        totalPriceBtn.setText(NumberUtils.format2(rawPaperDetail.getTotalPrice()));//总价

    }

    /**
     * 初始化原料单详情数据
     *
     * @param rawPaper
     * @param rawInfo
     */
    @Override
    protected void initRawpaperDetailData(RawPaper rawPaper, RawInfo rawInfo) {

        //基本单位
        rawPaperDetail.setKind(RawPaper.RAWPAPER_IN);
        // Each purchase unit falls back to the base unit when blank. For example, a blank
        // buyAccount with account "box" stores "box" as the input account.
        rawPaperDetail.setAccount(rawInfo.getAccount());
        //入库单位
        rawPaperDetail.setInputAccount(StringUtils.isNotBlank(rawInfo.getBuyAccount()) ? rawInfo.getBuyAccount() : rawInfo
                .getAccount());

        //克单位
        rawPaperDetail.setWeightAccount(rawInfo.getWeightAccount());
        //克入库单位
        rawPaperDetail
                .setInputWeightAccount(StringUtils.isNotBlank(rawInfo.getWeightBuyAccount()) ? rawInfo.getWeightBuyAccount()
                        : rawInfo
                                .getWeightAccount());
        //克转换率
        rawPaperDetail.setWeightConvertRatio(
                rawInfo.getWeightBuyConvertRatio() != null ? rawInfo.getWeightBuyConvertRatio()
                        .doubleValue() : 1d);
        //数量转换率
        rawPaperDetail.setConvertRatio(rawInfo.getBuyConvertRatio() != null ? rawInfo.getBuyConvertRatio()
                .doubleValue() : 1d);

        // The ratios default to 1 when RawInfo has no purchase ratio, so the base quantity then
        // equals the entered quantity. Quantities and the total start at zero, while the price
        // starts at the material's current price.
        rawPaperDetail.setInputQuantity(0D);
        rawPaperDetail.setInputWeightQuantity(0D);

        rawPaperDetail.setQuantity(0D);
        rawPaperDetail.setWeightQuantity(0D);

        rawPaperDetail.setPriceMode(rawInfo.getPriceMode());//计价模式
        rawPaperDetail.setName(rawInfo.getName());//原料名称
        rawPaperDetail.setPaperId(rawPaper.getId());//原料单ID
        rawPaperDetail.setPrice(rawInfo.getCurrPrice());
        rawPaperDetail.setTotalPrice(0D);
        rawPaperDetail.setRawId(rawInfo.getId());//原料ID
        // The warehouse defaults to the paper's warehouse. Rendering then runs in a fixed order:
        // units from rawInfo, then values from this detail, then resetView to choose the input
        // button.
        rawPaperDetail.setToWarehouseId(rawPaper.getWarehouseId());//默认仓库ID
        rawPaperDetail.setToWarehouseName(rawPaper.getToRWName());//默认仓库名称
        //渲染账户数据
        this.renderRawPaperAccount();
        //渲染主要数据
        this.renderRawPaperDetailView();

        //重置到默认
        this.resetView();


    }

    /**
     * 验证原料单详情数据
     */
    @Override
    protected boolean validateRawPaperDetail() {
        // All values are read from the button texts, since these buttons are where the input
        // lands.
        String inputNumStr = String.valueOf(this.inLibraryNumBtn.getText());//入库数量
        String inputWeightStr = String.valueOf(this.inLibraryWeightBtn.getText());//入库重量
        String inputPriceStr = String.valueOf(this.unitPriceBtn.getText());//单价
        String inputTotalPriceStr = String.valueOf(this.totalPriceBtn.getText());//总价
        String warehouseNameStr = String.valueOf(warehouseBtn.getText());
        //验证非空
        Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));//原料不能为空
        Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));//原料不能为空
        // Only a null warehouseId is checked here. A value loaded from the detail or from
        // finishSelect passes this check.
        Assert.notNull(warehouseId, context.getString(R.string.select_warehouse_tip));//请选择仓库
        //验证数字
        Assert.isNumber(inputNumStr, context.getString(R.string.input_valid_num_tip));//请输入有效数字
        // Only the count and weight texts are checked as numbers before conversion; price and
        // total are converted unchecked.
        Assert.isNumber(inputWeightStr, context.getString(R.string.input_valid_num_tip));//请输入有效数字

        //转换数字
        double inputNum = ConvertUtils.toDouble(inputNumStr);
        double inputWeight = ConvertUtils.toDouble(inputWeightStr);
        double inputPrice = ConvertUtils.toDouble(inputPriceStr);
        double inputTotalPrice = ConvertUtils.toDouble(inputTotalPriceStr);

        // The ideal quantities take the input values stored before this call, so they keep the
        // previous entries (0 for a new line) before the new input overwrites them.
        rawPaperDetail.setIdealWeightQuantity(rawPaperDetail.getInputWeightQuantity());
        rawPaperDetail.setIdealQuantity(rawPaperDetail.getInputQuantity());

        rawPaperDetail.setToWarehouseId(warehouseId);
        rawPaperDetail.setToWarehouseName(warehouseNameStr);
        rawPaperDetail.setInputQuantity(inputNum);
        rawPaperDetail.setInputWeightQuantity(inputWeight);
        // The base quantity is the ratio times the entered quantity. For example, a convertRatio
        // of 12 and an input of 3 store a quantity of 36; the weight is converted the same way.
        rawPaperDetail.setQuantity(rawPaperDetail.getConvertRatio() * inputNum);
        rawPaperDetail.setWeightQuantity(rawPaperDetail.getWeightConvertRatio() * inputWeight);
        rawPaperDetail.setPrice(inputPrice);
        rawPaperDetail.setTotalPrice(inputTotalPrice);
        return true;
    }

    /**
     * 重置当前输入按钮
     */
    @Override
    protected void resetView() {
        // The weight button is set first and the count button second, so when both units exist the
        // count button ends as the current input.
        if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount()) //入库克账户
                || StringUtils.isNotBlank(rawPaperDetail.getWeightAccount())//基本克账户
                ) {
            this.setCurrentInputBtn(inLibraryWeightBtn);
        }
        if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount()) //入库核算单位
                || StringUtils.isNotBlank(rawPaperDetail.getAccount()) //基本核算单位
                ) {
            this.setCurrentInputBtn(inLibraryNumBtn);
        }

    }

    /**
     * 完成选择
     */

    @Override
    public void finishSelect(NameItemVO data) {
        // Only the warehouse uses the selector in this box. A null selection is ignored and leaves
        // the previous choice.
        if (data != null) {
            this.warehouseId = data.getId();
            this.warehouseName = data.getName();
            this.warehouseBtn.setText(warehouseName);

        }
    }


    /**
     * 覆盖此方法,不做处理
     */
    @Override
    public void confirmInput() {

    }
}
