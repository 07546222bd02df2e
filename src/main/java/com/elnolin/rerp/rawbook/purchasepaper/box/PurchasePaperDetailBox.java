/*
 * Manages the popup that edits a single raw-material line of a purchase paper.
 * initRawpaperDetailData builds a fresh rawPaperDetail from the chosen RawInfo, preferring
 * purchase units over base units and zeroing all quantities. It then renders the weight and count
 * rows. renderRawPaperAccount and renderRawPaperDetailView show only the rows that have a unit,
 * label the unit price with the governing unit, and set statType. statType decides whether
 * letterInput multiplies the unit price by the weight or by the count to get the total. Tapping a
 * quantity or price button makes it the current input button, and the warehouse button opens an
 * option list answered through finishSelect. validateRawPaperDetail reads the button texts back
 * and stores quantities scaled by the convert ratios.
 */
package com.elnolin.rerp.rawbook.purchasepaper.box;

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
 * 采购库存单相关操作弹出框
 */
public class PurchasePaperDetailBox extends RawPaperDetailBox {

    //名称文本
    private TextView nameTxt;

    //仓库按钮
    private Button warehouseBtn;

    //采购单位数量文本
    private TextView purchaseLibraryNumTxt;

    //采购单位重量文本
    private TextView purchaseLibraryWeightTxt;

    //采购单位数量按钮
    private Button purchaseLibraryNumBtn;

    //采购单位重量按钮
    private Button purchaseLibraryWeightBtn;

    //采购单位数量容器
    private FrameLayout numContainer;

    //采购单位重量容器
    private FrameLayout weightContainer;

    //单价文本
    private TextView unitPriceTxt;

    //总价格文本
    private TextView totalPriceTxt;

    //单价按钮
    private Button unitPriceBtn;

    //仓库标识
    private String warehouseId;

    //仓库名称
    private String warehouseName;

    /**
     * Passes everything to the base box and keeps no purchase-specific state.
     */
    public PurchasePaperDetailBox(RawApplication rawApplication,
                                  Platform platform,
                                  Activity activity,
                                  LayoutInflater inflater,
                                  FrameLayout globalContainer) {
        super(rawApplication,platform, activity, inflater, globalContainer);
    }

    /**
     * 初始化弹出框界面
     */
    @Override
    public void initMainView() {
        // boxView is set to the purchase layout before the base initMainView, and every lookup
        // below reads from it.
        boxView = inflater.inflate(R.layout.purchasepaper_detail_box, null);
        super.initMainView();
        nameTxt = (TextView) boxView.findViewById(R.id.txt_name);
        purchaseLibraryNumTxt = (TextView) boxView.findViewById(R.id.txt_purchase_library_num);
        purchaseLibraryWeightTxt = (TextView) boxView.findViewById(R.id.txt_purchase_library_weight);
        unitPriceTxt = (TextView) boxView.findViewById(R.id.txt_unit_price);
        totalPriceTxt = (TextView) boxView.findViewById(R.id.txt_total_price);
        warehouseBtn = (Button) boxView.findViewById(R.id.btn_warehouse);
        purchaseLibraryNumBtn = (Button) boxView.findViewById(R.id.btn_purchase_library_num);
        purchaseLibraryWeightBtn = (Button) boxView.findViewById(R.id.btn_purchase_library_weight);
        numContainer = (FrameLayout) boxView.findViewById(R.id.num_container);
        weightContainer = (FrameLayout) boxView.findViewById(R.id.weight_container);
        unitPriceBtn = (Button) boxView.findViewById(R.id.btn_unit_price);
    }

    @Override
    protected void initButtonEvent() {
        // The warehouse, count, weight and unit-price buttons all route to this class's onClick.
        super.initButtonEvent();
        this.warehouseBtn.setOnClickListener(this);
        this.purchaseLibraryNumBtn.setOnClickListener(this);
        this.purchaseLibraryWeightBtn.setOnClickListener(this);
        this.unitPriceBtn.setOnClickListener(this);
    }

    /**
     * 渲染原材料库存单账户单位数据
     */
    @Override
    protected void renderRawPaperAccount() {
        // Works from the RawInfo. Both rows are hidden first and each reappears only when a unit
        // is found, so a material without units shows neither.
        if (rawInfo != null) {
            numContainer.setVisibility(View.GONE);
            weightContainer.setVisibility(View.GONE);
            String numAccount = null;
            String weightAccount = null;
            // The purchase weight unit is preferred over the base weight unit, and the chosen unit
            // appears in brackets after the label.
            if (StringUtils.isNotBlank(rawInfo.getWeightBuyAccount())) {
                weightAccount = rawInfo.getWeightBuyAccount();
                weightContainer.setVisibility(View.VISIBLE);
                purchaseLibraryWeightTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.purchase_library_weight)))
                        .append("(").append(weightAccount).append(")").toString());
                setCurrentInputBtn(purchaseLibraryWeightBtn);
            } else if (StringUtils.isNotBlank(rawInfo.getWeightAccount())) {
                weightAccount = rawInfo.getWeightAccount();
                weightContainer.setVisibility(View.VISIBLE);
                purchaseLibraryWeightTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.purchase_library_weight)))
                        .append("(").append(weightAccount).append(")").toString());
                setCurrentInputBtn(purchaseLibraryWeightBtn);
            }
            // This count-row check runs after the weight row, so its setCurrentInputBtn call
            // leaves the count button current whenever both rows are shown.
            if (StringUtils.isNotBlank(rawInfo.getBuyAccount())) {
                numAccount = rawInfo.getBuyAccount();
                numContainer.setVisibility(View.VISIBLE);
                purchaseLibraryNumTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.purchase_library_num)))
                        .append("(").append(numAccount).append(")").toString());
                setCurrentInputBtn(purchaseLibraryNumBtn);
            } else if (StringUtils.isNotBlank(rawInfo.getAccount())) {
                numAccount = rawInfo.getAccount();
                numContainer.setVisibility(View.VISIBLE);
                purchaseLibraryNumTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.purchase_library_num)))
                        .append("(").append(numAccount).append(")").toString());
                setCurrentInputBtn(purchaseLibraryNumBtn);
            }
            // With both rows visible, the price mode picks the unit, the current button and
            // statType. Example: weight unit kg, buy unit box, price mode weight gives a price
            // label ending in kg, the weight button current, and STAT_WEIGHT. Any other price mode
            // leaves statType unchanged and the count button current.
            if (weightContainer.getVisibility() == View.VISIBLE &&
                    numContainer.getVisibility() == View.VISIBLE) {
                if (RawInfo.PRICEMODE_WEIGHT.equals(rawInfo.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.unit_price)))
                            .append(context.getString(R.string.MULTI_000001))
                            .append(weightAccount)
                            .append(")").toString());
                    setCurrentInputBtn(purchaseLibraryWeightBtn);
                    statType = STAT_WEIGHT;
                } else if (RawInfo.PRICEMODE_AMOUNT.equals(rawInfo.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.unit_price)))
                            .append(context.getString(R.string.MULTI_000001))
                            .append(numAccount)
                            .append(")").toString());
                    setCurrentInputBtn(purchaseLibraryNumBtn);
                    statType = STAT_NUM;
                }
            } else if (weightContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.unit_price)))
                        .append(context.getString(R.string.MULTI_000001))
                        .append(weightAccount)
                        .append(")").toString());
                statType = STAT_WEIGHT;
            } else if (numContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.unit_price)))
                        .append(context.getString(R.string.MULTI_000001))
                        .append(numAccount)
                        .append(")").toString());
                statType = STAT_NUM;
            }
        }
    }

    /**
     * 输入处理
     */
    @Override
    public void letterInput() {
        // Total equals unit price times the quantity that statType names. Example: price 12.5 with
        // STAT_WEIGHT and weight 4 gives 50. If statType is neither constant, the total is 0.
        try{
            double totalPrice = 0;
            double price = ConvertUtils.toDouble(String.valueOf(unitPriceBtn.getText()));
            if (STAT_WEIGHT == this.statType) {
                //重量
                double weightQuantity = ConvertUtils.toDouble(String.valueOf(purchaseLibraryWeightBtn.getText()));
                totalPrice = price * weightQuantity;
            } else if (STAT_NUM == this.statType) {
                //数量
                double quantity = ConvertUtils.toDouble(String.valueOf(purchaseLibraryNumBtn.getText()));
                totalPrice = price * quantity;
            }
            // The total shown here is the text validateRawPaperDetail later reads as the stored
            // total price.
            totalPriceTxt.setText(NumberUtils.format(Double.valueOf(totalPrice)));
        } catch (Throwable e){}
    }

    /**
     * 初始化原材料库存单相关账户关系数据
     */
    @Override
    protected void initRawpaperDetailData(RawPaper rawPaper, RawInfo rawInfo) {
        // Base units are copied as-is. Input units use the purchase unit when it is not blank, else
        // the base unit. A missing purchase ratio counts as 1.0, so the stored quantity then
        // equals the input quantity.
        rawPaperDetail.setKind(RawPaper.RAWPAPER_BUY);
        // All four quantities start at 0 and the total at 0, while the price starts from the
        // material's current price.
        rawPaperDetail.setAccount(rawInfo.getAccount());
        rawPaperDetail.setInputAccount(StringUtils.isNotBlank(rawInfo.getBuyAccount()) ? rawInfo.getBuyAccount() : rawInfo.getAccount());
        rawPaperDetail.setWeightAccount(rawInfo.getWeightAccount());
        rawPaperDetail.setInputWeightAccount(StringUtils.isNotBlank(rawInfo.getWeightBuyAccount()) ? rawInfo.getWeightBuyAccount() : rawInfo.getWeightAccount());
        rawPaperDetail.setWeightConvertRatio(rawInfo.getWeightBuyConvertRatio() != null ? rawInfo.getWeightBuyConvertRatio() : 1.0);
        rawPaperDetail.setConvertRatio(rawInfo.getBuyConvertRatio() != null ? rawInfo.getBuyConvertRatio() : 1.0);
        rawPaperDetail.setInputQuantity(0.0);
        rawPaperDetail.setInputWeightQuantity(0.0);
        rawPaperDetail.setQuantity(0.0);
        rawPaperDetail.setWeightQuantity(0.0);

        rawPaperDetail.setPriceMode(rawInfo.getPriceMode());
        rawPaperDetail.setName(rawInfo.getName());
        rawPaperDetail.setPaperId(rawPaper.getId());
        rawPaperDetail.setPrice(rawInfo.getCurrPrice());
        rawPaperDetail.setTotalPrice(0.0);
        rawPaperDetail.setRawId(rawInfo.getId());
        //渲染账户数据
        renderRawPaperAccount();
        renderRawPaperDetailView();
        resetView();
    }

    @Override
    public void onClick(View view) {
        // The base click handling runs first, and a non-Button view throws ClassCastException,
        // which goes to the exception handler.
        super.onClick(view);
        try {
            Button btnView = (Button) view;
            if (btnView == warehouseBtn) {
                // The warehouse list is opened with option type 2, and the current warehouseId is
                // passed as the existing selection.
                prepareOptionView(context.getString(R.string.warehouse), warehouseId, (short) 2);
            } else if (btnView == purchaseLibraryNumBtn
                || btnView == purchaseLibraryWeightBtn
                || btnView == unitPriceBtn) {
                // A quantity or unit-price button only becomes the current input button here; the
                // total is recomputed in letterInput.
                setCurrentInputBtn(btnView);
            }
        } catch (Throwable e) {
            exceptionHandler.handlerException(e);
        }
    }

    @Override
    public void confirmInput() {

    }

    @Override
    public void finishSelect(NameItemVO nameItemVO) {
        // A null item keeps the previous warehouse. Otherwise both the fields and the button label
        // are updated.
        if (nameItemVO != null) {
            warehouseId = nameItemVO.getId();
            warehouseName = nameItemVO.getName();
            warehouseBtn.setText(warehouseName);
        }
    }

    @Override
    protected boolean validateRawPaperDetail() {
        // Only the two quantity texts are asserted numeric. The price and total texts are
        // converted without that check.
        String inputQuantityStr = String.valueOf(purchaseLibraryNumBtn.getText());
        String inputWeightQuantityStr = String.valueOf(purchaseLibraryWeightBtn.getText());
        String inputPriceStr = String.valueOf(unitPriceBtn.getText());
        String inputTotalPriceStr = String.valueOf(totalPriceTxt.getText());
        Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));
        Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));
        Assert.isNumber(inputQuantityStr, context.getString(R.string.input_valid_num_tip));
        Assert.isNumber(inputWeightQuantityStr, context.getString(R.string.input_valid_num_tip));
        double inputQuantity = ConvertUtils.toDouble(inputQuantityStr);
        double inputWeightQuantity = ConvertUtils.toDouble(inputWeightQuantityStr);
        double inputPrice = ConvertUtils.toDouble(inputPriceStr);
        double inputTotalPrice = ConvertUtils.toDouble(inputTotalPriceStr);
        // The ideal quantities take the detail's previous input quantities. This must happen
        // before those are overwritten below, or ideal would simply equal the new input.
        rawPaperDetail.setIdealWeightQuantity(rawPaperDetail.getInputWeightQuantity());
        rawPaperDetail.setIdealQuantity(rawPaperDetail.getInputQuantity());
        rawPaperDetail.setToWarehouseId(warehouseId);
        rawPaperDetail.setToWarehouseName(warehouseName);

        rawPaperDetail.setInputQuantity(inputQuantity);
        rawPaperDetail.setInputWeightQuantity(inputWeightQuantity);
        // The stored quantity is the convert ratio times the input. Example: a buy ratio of 20
        // with 3 entered stores 60. With the 1.0 default, 3 entered stores 3.
        rawPaperDetail.setQuantity(rawPaperDetail.getConvertRatio() * inputQuantity);
        rawPaperDetail.setWeightQuantity(rawPaperDetail.getWeightConvertRatio()* inputWeightQuantity);

        // Price and total come from the displayed texts. The total is whatever letterInput or the
        // last render put on screen, not a value recomputed here.
        rawPaperDetail.setPrice(inputPrice);
        rawPaperDetail.setTotalPrice(inputTotalPrice);
        return true;
    }

    @Override
    protected void renderRawPaperDetailView() {
        // Unlike renderRawPaperAccount, there is no fallback to base units, because
        // initRawpaperDetailData already resolved the input units. The same price-mode and
        // statType rules then apply.
        if (this.rawPaperDetail != null) {
            weightContainer.setVisibility(View.GONE);
            numContainer.setVisibility(View.GONE);
            String weightAccount = null;
            String numAccount = null;
            if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
                weightAccount = rawPaperDetail.getInputWeightAccount();
                weightContainer.setVisibility(View.VISIBLE);
                purchaseLibraryWeightTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.purchase_library_weight)))
                        .append("(").append(weightAccount).append(")").toString());
                setCurrentInputBtn(purchaseLibraryWeightBtn);
            }
            if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
                numAccount = rawPaperDetail.getInputAccount();
                numContainer.setVisibility(View.VISIBLE);
                purchaseLibraryNumTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.purchase_library_num)))
                        .append("(").append(numAccount).append(")").toString());
                setCurrentInputBtn(purchaseLibraryNumBtn);
            }
            if (weightContainer.getVisibility() == View.VISIBLE && numContainer.getVisibility() == View.VISIBLE) {
                if (RawInfo.PRICEMODE_WEIGHT.equals(rawPaperDetail.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.unit_price)))
                            .append(context.getString(R.string.MULTI_000001))
                            .append(weightAccount)
                            .append(")").toString());
                    setCurrentInputBtn(purchaseLibraryWeightBtn);
                    statType = STAT_WEIGHT;
                } else if (RawInfo.PRICEMODE_AMOUNT.equals(rawPaperDetail.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.unit_price)))
                            .append(context.getString(R.string.MULTI_000001))
                            .append(numAccount)
                            .append(")").toString());
                    setCurrentInputBtn(purchaseLibraryNumBtn);
                    statType = STAT_NUM;
                }
            } else if (weightContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.unit_price)))
                        .append(context.getString(R.string.MULTI_000001))
                        .append(weightAccount)
                        .append(")").toString());
                statType = STAT_WEIGHT;
            } else if (numContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(String.valueOf(context.getString(R.string.unit_price)))
                        .append(context.getString(R.string.MULTI_000001))
                        .append(numAccount)
                        .append(")").toString());
                statType = STAT_NUM;
            }
        }
        // The warehouse fields are reloaded from the detail, so finishSelect and
        // validateRawPaperDetail start from the stored warehouse.
        warehouseId = rawPaperDetail.getToWarehouseId();
        warehouseName = rawPaperDetail.getToWarehouseName();
        nameTxt.setText(rawPaperDetail.getName());
        warehouseBtn.setText(rawPaperDetail.getToWarehouseName());
        // The count uses NumberUtils.format, while weight, price and total use format2.
        purchaseLibraryNumBtn.setText(NumberUtils.format(rawPaperDetail.getInputQuantity()));
        purchaseLibraryWeightBtn.setText(NumberUtils.format2(rawPaperDetail.getInputWeightQuantity()));
        unitPriceBtn.setText(NumberUtils.format2(rawPaperDetail.getPrice()));
        totalPriceTxt.setText(NumberUtils.format2(rawPaperDetail.getTotalPrice()));
    }

    @Override
    protected void resetView() {
        // A row counts as present when either its input unit or its base unit is non-blank. Weight
        // is checked first and count second, so count ends as the current button when both exist,
        // whatever the price mode chose earlier.
        if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())
                || StringUtils.isNotBlank(rawPaperDetail.getWeightAccount())) {
            setCurrentInputBtn(purchaseLibraryWeightBtn);
        }
        if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())
                || StringUtils.isNotBlank(rawPaperDetail.getAccount())) {
            setCurrentInputBtn(purchaseLibraryNumBtn);
        }
    }
}
