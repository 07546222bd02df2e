/*
 * Edits one line of a destroy paper, a raw-material paper of kind RAWPAPER_OUT, as a subclass of
 * RawPaperDetailBox. initMainView binds the widgets of this layout and initButtonEvent routes five
 * buttons to onClick. initRawpaperDetailData fills rawPaperDetail from the material and the paper,
 * then calls renderRawPaperAccount, renderRawPaperDetailView and resetView in that order. Those
 * renders show a count row and a weight row and set statType, which decides whether letterInput
 * multiplies the unit price by the weight or by the count. validateRawPaperDetail reads the button
 * texts and the warehouseId/warehouseName pair, which render or finishSelect set, back into
 * rawPaperDetail.
 */
package com.elnolin.rerp.rawbook.cancelpaper.box;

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
 * 描述：销毁添加盒子
 * <p>销毁添加盒子</p>
 */
public class CancelPaperDetailBox extends RawPaperDetailBox {

    /**
     * All arguments go straight to the base box; the widgets stay null until initMainView runs.
     */
    public CancelPaperDetailBox(RawApplication application, Platform platform, Activity context, LayoutInflater inflater, FrameLayout globalContainer) {
        super(application, platform, context, inflater, globalContainer);
    }

    // 操作按钮
    private Button warehouseBtn; // 销毁仓库
    private Button cancelLibraryWeightBtn;//销毁重量
    private Button cancelLibraryNumBtn;//销毁数量
    private Button unitPriceBtn;//单价
    private Button totalPriceBtn;//总价
    // 展示框
    private FrameLayout numContainer; // 个数
    private FrameLayout weightContainer;  // 重量
    private TextView nameTxt;   // 名称
    private TextView cancelLibraryNumTxt;   // 销毁数量(单位)
    private TextView cancelLibraryWeightTxt;  // 销毁重量(单位)
    private TextView unitPriceTxt;//单价
    // 参数
    private String warehouseId; // 库存id
    private String warehouseName; // 库存name


    @Override
    public void initMainView() {
        // The layout is inflated before the super call, so boxView already holds this box's view
        // when the base setup runs, and every findViewById below depends on it.
        boxView = inflater.inflate(R.layout.cancelpaper_detail_box, null);
        super.initMainView();

        nameTxt = (TextView) boxView.findViewById(R.id.txt_name);

        cancelLibraryNumTxt = (TextView) boxView.findViewById(R.id.txt_cancel_library_num);
        cancelLibraryWeightTxt = (TextView) boxView.findViewById(R.id.txt_cancel_library_weight);
        unitPriceTxt = (TextView) boxView.findViewById(R.id.txt_unit_price);


        warehouseBtn = (Button) boxView.findViewById(R.id.btn_warehouse);
        cancelLibraryNumBtn = (Button) boxView.findViewById(R.id.btn_cancel_library_num);
        cancelLibraryWeightBtn = (Button) boxView.findViewById(R.id.btn_cancel_library_weight);

        numContainer = (FrameLayout) boxView.findViewById(R.id.num_container);
        weightContainer = (FrameLayout) boxView.findViewById(R.id.weight_container);

        unitPriceBtn = (Button) boxView.findViewById(R.id.btn_unit_price);
        totalPriceBtn = (Button) boxView.findViewById(R.id.btn_total_price);

    }


    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();
        // Each of these buttons uses this box as its listener, so all five clicks arrive in
        // onClick below after the base handling.
        warehouseBtn.setOnClickListener(this);
        cancelLibraryNumBtn.setOnClickListener(this);
        cancelLibraryWeightBtn.setOnClickListener(this);
        unitPriceBtn.setOnClickListener(this);
        totalPriceBtn.setOnClickListener(this);
    }


    @Override
    protected void renderRawPaperAccount() {
        // With no rawInfo the rows, labels and statType stay as they were.
        if (rawInfo != null) {
            // Both rows are hidden first so that only a row whose unit is present becomes visible;
            // the visibility is then read back as a flag when choosing the price label.
            weightContainer.setVisibility(View.GONE);
            numContainer.setVisibility(View.GONE);
            String weightAccount = null;
            String numAccount = null;
            // The buy weight unit wins over the base weight unit, and if both are blank the weight
            // row stays hidden. For example, a blank buy unit and a base unit of kg give the
            // cancellibrary_weight text followed by (kg).
            if (StringUtils.isNotBlank(rawInfo.getWeightBuyAccount())) {
                weightAccount = rawInfo.getWeightBuyAccount();
                weightContainer.setVisibility(View.VISIBLE);
                cancelLibraryWeightTxt.setText(new StringBuilder(context.getString(R.string.cancellibrary_weight)).append("(").append(weightAccount).append(")").toString());
                setCurrentInputBtn(cancelLibraryWeightBtn);
            } else if (StringUtils.isNotBlank(rawInfo.getWeightAccount())) {
                weightAccount = rawInfo.getWeightAccount();
                weightContainer.setVisibility(View.VISIBLE);
                cancelLibraryWeightTxt.setText(new StringBuilder(context.getString(R.string.cancellibrary_weight)).append("(").append(weightAccount).append(")").toString());
                setCurrentInputBtn(cancelLibraryWeightBtn);
            }

            // The count row follows the same buy-then-base rule. Because it runs after the weight
            // block, its setCurrentInputBtn call leaves the count button current when both rows
            // show, unless the price mode below changes that.
            if (StringUtils.isNotBlank(rawInfo.getBuyAccount())) {
                numAccount = rawInfo.getBuyAccount();
                numContainer.setVisibility(View.VISIBLE);
                cancelLibraryNumTxt.setText(new StringBuilder(context.getString(R.string.cancellibrary_num)).append("(").append(numAccount).append(")").toString());
                setCurrentInputBtn(cancelLibraryNumBtn);
            } else if (StringUtils.isNotBlank(rawInfo.getAccount())) {
                numAccount = rawInfo.getAccount();
                numContainer.setVisibility(View.VISIBLE);
                cancelLibraryNumTxt.setText(new StringBuilder(context.getString(R.string.cancellibrary_num)).append("(").append(numAccount).append(")").toString());
                setCurrentInputBtn(cancelLibraryNumBtn);
            }

            // With both rows shown, the price mode picks which unit the unit-price label names,
            // which button is current and which quantity letterInput uses. A price mode that
            // matches neither constant leaves statType and the label unchanged.
            if (numContainer.getVisibility() == View.VISIBLE && weightContainer.getVisibility() == View.VISIBLE) {
                if (RawInfo.PRICEMODE_WEIGHT.equals(rawInfo.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                    setCurrentInputBtn(cancelLibraryWeightBtn);
                    statType = STAT_WEIGHT;
                } else if (RawInfo.PRICEMODE_AMOUNT.equals(rawInfo.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                    setCurrentInputBtn(cancelLibraryNumBtn);
                    statType = STAT_NUM;
                }

            } else if (numContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                statType = STAT_NUM;

            } else if (weightContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                statType = STAT_WEIGHT;
            }
        }
    }

    /**
     * 字母输入
     */
    @Override
    public void letterInput() {
        try {
            // The total is recomputed only in the weight or count state. After the total button
            // sets STAT_TOTAL, the typed total is kept as it is.
            if (STAT_WEIGHT == statType || STAT_NUM == statType) {
                double totalPrice = 0.0d;
                // The unit price is read from the button text on each call. For example, a unit
                // price of 2.5 and a weight of 4 give a total of 10.0, formatted by
                // NumberUtils.format.
                double unitPrice = ConvertUtils.toDouble(String.valueOf(unitPriceBtn.getText()));
                if (STAT_WEIGHT == statType) {
                    double weight = ConvertUtils.toDouble(String.valueOf(cancelLibraryWeightBtn.getText()));
                    totalPrice = unitPrice * weight;
                } else if (STAT_NUM == statType) {
                    double num = ConvertUtils.toDouble(String.valueOf(cancelLibraryNumBtn.getText()));
                    totalPrice = unitPrice * num;
                }
                totalPriceBtn.setText(NumberUtils.format(Double.valueOf(totalPrice)));
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first. A view that is not a Button fails the cast, and that
        // failure goes to exceptionHandler.
        super.onClick(v);
        try {
            Button btn = (Button) v;
            if (btn == warehouseBtn) {
                // The warehouse choice comes back through finishSelect, which updates warehouseId,
                // warehouseName and the button text.
                prepareOptionView(context.getString(R.string.warehouse), warehouseId, (short) 2);
            } else if (btn == cancelLibraryNumBtn) {
                // Picking the count or weight button also switches statType, so the next
                // letterInput multiplies the unit price by that quantity. The unit-price button
                // leaves statType as it was.
                statType = STAT_NUM;
                setCurrentInputBtn(btn);
            } else if (btn == cancelLibraryWeightBtn) {
                statType = STAT_WEIGHT;
                setCurrentInputBtn(btn);
            } else if (btn == unitPriceBtn) {
                setCurrentInputBtn(btn);
            } else if (btn == totalPriceBtn) {
                // STAT_TOTAL keeps letterInput from overwriting a total entered directly.
                statType = STAT_TOTAL;
                setCurrentInputBtn(btn);
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    @Override
    public void confirmInput() {

    }

    @Override
    protected void renderRawPaperDetailView() {
        // Uses the units stored on the detail, which initRawpaperDetailData already resolved from
        // buy to base, so there is no fallback here. The weight block runs before the count block,
        // the reverse of renderRawPaperAccount, and the later call again decides the current
        // button.
        if (rawPaperDetail != null) {
            weightContainer.setVisibility(View.GONE);
            numContainer.setVisibility(View.GONE);
            String numAccount = null;
            String weightAccount = null;
            if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
                weightAccount = rawPaperDetail.getInputWeightAccount();
                weightContainer.setVisibility(View.VISIBLE);
                cancelLibraryWeightTxt.setText(new StringBuilder(context.getString(R.string.cancellibrary_weight)).append("(").append(weightAccount).append(")").toString());
                setCurrentInputBtn(cancelLibraryWeightBtn);
            }

            if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
                numAccount = rawPaperDetail.getInputAccount();
                numContainer.setVisibility(View.VISIBLE);
                cancelLibraryNumTxt.setText(new StringBuilder(context.getString(R.string.cancellibrary_num)).append("(").append(numAccount).append(")").toString());
                setCurrentInputBtn(cancelLibraryNumBtn);
            }

            // Same price-mode rule as in renderRawPaperAccount, applied to the detail's own price
            // mode.
            if (weightContainer.getVisibility() == View.VISIBLE && numContainer.getVisibility() == View.VISIBLE) {
                if (RawInfo.PRICEMODE_WEIGHT.equals(rawPaperDetail.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                    setCurrentInputBtn(cancelLibraryWeightBtn);
                    statType = STAT_WEIGHT;
                } else if (RawInfo.PRICEMODE_AMOUNT.equals(rawPaperDetail.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                    setCurrentInputBtn(cancelLibraryNumBtn);
                    statType = STAT_NUM;
                }
            } else if (weightContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                statType = STAT_WEIGHT;
            } else if (numContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                statType = STAT_NUM;
            }
        }

        // Copying the warehouse from the detail means validation keeps this warehouse unless the
        // user picks another one.
        warehouseId = rawPaperDetail.getToWarehouseId();
        warehouseName = rawPaperDetail.getToWarehouseName();
        // 赋值
        nameTxt.setText(rawPaperDetail.getName());
        warehouseBtn.setText(rawPaperDetail.getToWarehouseName());
        // The count is shown with format and the weight, unit price and total with format2.
        cancelLibraryNumBtn.setText(NumberUtils.format(rawPaperDetail.getInputQuantity()));
        cancelLibraryWeightBtn.setText(NumberUtils.format2(rawPaperDetail.getInputWeightQuantity()));
        unitPriceBtn.setText(NumberUtils.format2(rawPaperDetail.getPrice()));
        totalPriceBtn.setText(NumberUtils.format2(rawPaperDetail.getTotalPrice()));


    }

    /**
     * Starts a fresh out-paper line with all quantities and the total at zero and the price set to
     * the material's current price. The render methods run only after every field is set because
     * they read these fields: renderRawPaperAccount uses rawInfo, renderRawPaperDetailView uses
     * the new detail, and resetView picks the current input button.
     */
    @Override
    protected void initRawpaperDetailData(RawPaper rawPaper, RawInfo rawInfo) {
        // 初始化出库单据明细数据
        rawPaperDetail.setKind(RawPaper.RAWPAPER_OUT); // 单据类型
        rawPaperDetail.setAccount(rawInfo.getAccount()); // 个数单位
        // The buy unit is used when it is not blank; otherwise the base unit is used. The weight
        // unit on the next lines follows the same rule.
        rawPaperDetail.setInputAccount(StringUtils.isNotBlank(rawInfo.getBuyAccount()) ? rawInfo.getBuyAccount() : rawInfo.getAccount()); // 盘点/订货/出入库 个数单位
        rawPaperDetail.setWeightAccount(rawInfo.getWeightAccount()); // 重量单位
        rawPaperDetail.setInputWeightAccount(StringUtils.isNotBlank(rawInfo.getWeightBuyAccount()) ? rawInfo.getWeightBuyAccount() : rawInfo.getWeightAccount()); // 盘点/订货/出入库 重量单位
        // A missing ratio becomes 1.0, so the stored quantity equals the typed quantity. For
        // example, with ratio 1.0, a typed weight of 3 is stored as 3.
        rawPaperDetail.setWeightConvertRatio(rawInfo.getWeightBuyConvertRatio() != null ? rawInfo.getWeightBuyConvertRatio().doubleValue() : 1.0);// 重量转换系数
        rawPaperDetail.setConvertRatio(rawInfo.getBuyConvertRatio() != null ? rawInfo.getBuyConvertRatio().doubleValue() : 1.0); // 个数转换系数
        rawPaperDetail.setInputQuantity(0.0d); // 盘点/订货/出入库数量
        rawPaperDetail.setInputWeightQuantity(0.0d); // 盘点/订货/出入库 重量
        rawPaperDetail.setQuantity(0.0d); // 出入库数量
        rawPaperDetail.setWeightQuantity(0.0d); // 出入库重量
        rawPaperDetail.setPriceMode(rawInfo.getPriceMode()); // 计价方式
        rawPaperDetail.setName(rawInfo.getName()); // 原料名称
        // The detail is linked to the paper by its id and to the material by its id on the lines
        // that follow, and it takes its warehouse from the paper.
        rawPaperDetail.setPaperId(rawPaper.getId()); // 单据编号
        rawPaperDetail.setPrice(rawInfo.getCurrPrice()); // 单价
        rawPaperDetail.setTotalPrice(0.0d); // 总价
        rawPaperDetail.setRawId(rawInfo.getId()); // 原料编号
        rawPaperDetail.setToWarehouseId(rawPaper.getWarehouseId()); // 仓库编号
        rawPaperDetail.setToWarehouseName(rawPaper.getToRWName()); // 仓库名称


        // 单位
        renderRawPaperAccount();
        // 明细信息
        renderRawPaperDetailView();

        // 视图
        resetView();
    }

    /**
     * Reads all four inputs as text first. Only the count and the weight are checked with
     * isNumber; the price and total text are converted without that check.
     */
    @Override
    protected boolean validateRawPaperDetail() {
        String inputNumStr = String.valueOf(cancelLibraryNumBtn.getText()); // 盘点/订货/出入库 个数
        String inputWeightStr = String.valueOf(cancelLibraryWeightBtn.getText()); // 盘点/订货/出入库 重量
        String inputPriceStr = String.valueOf(unitPriceBtn.getText()); // 盘点/订货/出入库 价格
        String inputTotalPriceStr = String.valueOf(totalPriceBtn.getText()); // 盘点/订货/出入库 总价格

        // Every Assert check runs before any field of rawPaperDetail is changed.
        Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));
        Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));
        Assert.notNull(warehouseId, context.getString(R.string.select_warehouse_tip));
        Assert.isNumber(inputNumStr, context.getString(R.string.input_valid_num_tip));
        Assert.isNumber(inputWeightStr, context.getString(R.string.input_valid_num_tip));
        double inputNum = ConvertUtils.toDouble(inputNumStr);
        double inputWeight = ConvertUtils.toDouble(inputWeightStr);
        double inputPrice = ConvertUtils.toDouble(inputPriceStr);
        double inputTotalPrice = ConvertUtils.toDouble(inputTotalPriceStr);

        // The ideal weight and ideal count take the previous input values before setInputQuantity
        // and setInputWeightQuantity replace them below. Moving these lines after those setters
        // would copy the new input instead.
        rawPaperDetail.setIdealWeightQuantity(rawPaperDetail.getInputWeightQuantity());

        // 数据设置
        rawPaperDetail.setIdealQuantity(rawPaperDetail.getInputQuantity());
        rawPaperDetail.setToWarehouseId(warehouseId);
        rawPaperDetail.setToWarehouseName(warehouseName);
        rawPaperDetail.setInputQuantity(inputNum);
        rawPaperDetail.setInputWeightQuantity(inputWeight);
        // The stored quantities are the ratio times the input. For example, a count ratio of 12
        // and an input of 3 store a quantity of 36.
        rawPaperDetail.setQuantity(rawPaperDetail.getConvertRatio() * inputNum);
        rawPaperDetail.setWeightQuantity(rawPaperDetail.getWeightConvertRatio() * inputWeight);
        rawPaperDetail.setPrice(inputPrice);
        rawPaperDetail.setTotalPrice(inputTotalPrice);

        // Reaching this point always yields true.
        return true;
    }

    /**
     * The weight button is made current first and the count button second, so the count button
     * ends current when the line has both kinds of unit. Either the input unit or the base unit is
     * enough to count.
     */
    @Override
    protected void resetView() {
        if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount()) || StringUtils.isNotBlank(rawPaperDetail.getWeightAccount())) {
            // 重量
            setCurrentInputBtn(cancelLibraryWeightBtn);
        }
        if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount()) || StringUtils.isNotBlank(rawPaperDetail.getAccount())) {
            // 个数需要显示
            setCurrentInputBtn(cancelLibraryNumBtn);
        }
    }

    /**
     * A null selection is ignored, which keeps the previous warehouse. Otherwise the id and name
     * are kept for validateRawPaperDetail and the name is shown on the button.
     */
    @Override
    public void finishSelect(NameItemVO data) {
        if (data != null) {
            warehouseId = data.getId();
            warehouseName = data.getName();
            warehouseBtn.setText(warehouseName);
        }
    }
}
