/*
 * Shows a raw material's purchase settings in a detail panel. The constructor calls init, which
 * inflates the layout into the given container and caches its widgets, so those widgets exist
 * before any other method runs. initWithRawInfo hides every optional section first. It then
 * reveals the single-unit, dual-unit or pricing-mode section, depending on which purchase units
 * are set and whether they differ from the consumption units. reset clears part of the same
 * widgets and stores the given RawInfo, and a checkbox using this listener shows or hides the
 * single-unit section.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.util.NumberUtils;

import org.apache.commons.lang3.StringUtils;

public class RawPurchaseDetailView implements IView, CompoundButton.OnCheckedChangeListener {

    private LayoutInflater inflater;
    private View rawDetailView;
    private FrameLayout operContainer;
    private RawModule rawModule;
    private MainActivity context;
    private RawInfo data;

    /**
     * All four fields must be assigned before init runs, because initMainView needs the inflater
     * and the container.
     */
    public RawPurchaseDetailView(MainActivity context, LayoutInflater inflater,
                                 FrameLayout operContainer,
                                 RawModule rawModule) {
        this.context = context;
        this.inflater = inflater;
        this.operContainer = operContainer;
        this.rawModule = rawModule;
        init();
    }

    /**
     * 初始化方法
     */
    @Override
    public void init() {
        initMainView();
    }

    private TextView weightPurchaseUnitTxt;
    private TextView weightRatioInUnitTxt;
    private TextView numPurchaseUnitTxt;
    private TextView numRatioInUnitTxt;
    private TextView diffInUnitTxt;
    private TextView purchaseUnitTypeTxt;
    private TextView purchaseUnitTxt;
    private TextView ratioInUnitTxt;
    private TextView purchasePriceInUnitTxt;
    private TextView purchaseWeightNumTxt;
    private TextView purchaseUnitRatioTxt;
    private LinearLayout diffInUnitContainer;
    private LinearLayout diffWeightNUmUnitContainer;
    private FrameLayout purchaseTypeContainer;

    /**
     * 初始化主界面
     */
    @Override
    public void initMainView() {
        // The layout is inflated without a parent and then appended to operContainer, so the panel
        // is added once for each instance of this view.
        rawDetailView = inflater.inflate(R.layout.raw_purchase_detail_view, null);
        operContainer.addView(rawDetailView);
        diffInUnitContainer = (LinearLayout) rawDetailView.findViewById(R.id.diff_in_unit_container);
        diffWeightNUmUnitContainer = (LinearLayout) rawDetailView.findViewById(R.id.diff_weight_num_unit_container);
        purchaseTypeContainer = (FrameLayout) rawDetailView.findViewById(R.id.purchaseType_container);
        diffInUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_diff_in_unit);
        purchaseUnitTypeTxt = (TextView) rawDetailView.findViewById(R.id.txt_purchase_unit_type);
        purchaseUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_purchase_unit);
        ratioInUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_ratio_in_unit);
        purchasePriceInUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_purchase_price_in_unit);
        purchaseWeightNumTxt = (TextView) rawDetailView.findViewById(R.id.txt_purchase_weight_num_unit);
        purchaseUnitRatioTxt = (TextView) rawDetailView.findViewById(R.id.txt_purchase_unit_ratio);
        weightPurchaseUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_weight_purchase_unit);
        weightRatioInUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_weight_ratio_in_unit);
        numPurchaseUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_num_purchase_unit);
        numRatioInUnitTxt = (TextView) rawDetailView.findViewById(R.id.txt_num_ratio_in_unit);
    }

    /**
     * 根据原料信息显示采购单位、换算比率和采购价格
     */
    public void initWithRawInfo(RawInfo rawInfo) {
        // A null rawInfo leaves every widget as it was.
        if (rawInfo != null) {
            // Everything optional is hidden and the answer reset to "no" first, so sections shown
            // for a previous RawInfo don't stay visible when the panel is reused.
            diffInUnitContainer.setVisibility(View.GONE);
            diffWeightNUmUnitContainer.setVisibility(View.GONE);
            purchaseTypeContainer.setVisibility(View.GONE);
            diffInUnitTxt.setText(R.string.no);
            // Count-only case: a count purchase unit is set and no weight purchase unit is. The
            // section appears only when that unit differs from the consumption unit. A null
            // consumption unit makes equals false, so it counts as differing.
            if (StringUtils.isNotBlank(rawInfo.getBuyAccount()) && StringUtils.isBlank(rawInfo.getWeightBuyAccount())) {
                if (!rawInfo.getBuyAccount().equals(rawInfo.getAccount())) {
                    diffInUnitTxt.setText(R.string.yes);
                    diffInUnitContainer.setVisibility(View.VISIBLE);
                    purchaseWeightNumTxt.setText(context.getString(R.string.num_purchase_quantity_unit));
                    purchaseUnitRatioTxt.setText(context.getString(R.string.num_purchase_quantity_cmp_consumsption_ratio));
                    purchaseUnitTxt.setText(rawInfo.getBuyAccount());
                    // The ratio is shown as "1:" followed by NumberUtils.format of the
                    // purchase-to-consumption conversion ratio.
                    ratioInUnitTxt.setText("1:" + NumberUtils.format(rawInfo.getBuyConvertRatio()));
                }
            }

            // Weight-only case, mirroring the count case: the single-unit section is reused with
            // weight labels and the weight conversion ratio.
            if (StringUtils.isNotBlank(rawInfo.getWeightBuyAccount()) && StringUtils.isBlank(rawInfo.getBuyAccount())) {
                if (!rawInfo.getWeightBuyAccount().equals(rawInfo.getWeightAccount())) {
                    diffInUnitTxt.setText(R.string.yes);
                    diffInUnitContainer.setVisibility(View.VISIBLE);
                    purchaseWeightNumTxt.setText(context.getString(R.string.weight_purchase_unit));
                    purchaseUnitRatioTxt.setText(context.getString(R.string.weight_purchase_unit_cmp_consumsption_ratio));
                    purchaseUnitTxt.setText(rawInfo.getWeightBuyAccount());
                    ratioInUnitTxt.setText("1:" + NumberUtils.format(rawInfo.getWeightBuyConvertRatio()));
                }
            }

            // Both purchase units are set, so neither branch above ran. The dual section appears
            // only when both differ from their consumption units. If only one differs, no section
            // is shown and the answer stays "no".
            if (StringUtils.isNotBlank(rawInfo.getBuyAccount()) && StringUtils.isNotBlank(rawInfo.getWeightBuyAccount())) {
                if (!rawInfo.getBuyAccount().equals(rawInfo.getAccount())
                        && !rawInfo.getWeightBuyAccount().equals(rawInfo.getWeightAccount())) {
                    diffWeightNUmUnitContainer.setVisibility(View.VISIBLE);
                    // The dual layout replaces the single-unit section rather than showing
                    // alongside it.
                    diffInUnitContainer.setVisibility(View.GONE);
                    diffInUnitTxt.setText(R.string.yes);
                    weightPurchaseUnitTxt.setText(rawInfo.getWeightBuyAccount());
                    weightRatioInUnitTxt.setText("1:" + NumberUtils.format(rawInfo.getWeightBuyConvertRatio()));
                    numPurchaseUnitTxt.setText(rawInfo.getBuyAccount());
                    numRatioInUnitTxt.setText("1:" + NumberUtils.format(rawInfo.getBuyConvertRatio()));
                }
            }

            // The pricing-mode choice only matters when the material has both a count and a weight
            // consumption unit.
            if (StringUtils.isNotBlank(rawInfo.getAccount()) && StringUtils.isNotBlank(rawInfo.getWeightAccount())) {
                purchaseTypeContainer.setVisibility(View.VISIBLE);
                // A price mode of 1 labels pricing by count, and any other value labels it by
                // weight.
                if ((short) 1 == rawInfo.getPriceMode()) {
                    purchaseUnitTypeTxt.setText(context.getString(R.string.purchase_unit_type_num));
                } else {
                    purchaseUnitTypeTxt.setText(context.getString(R.string.purchase_unit_type_weight));
                }
            }

            // The current price is shown through toString, without the NumberUtils formatting used
            // for the ratios.
            purchasePriceInUnitTxt.setText(rawInfo.getCurrPrice().toString());
        }
    }

    /**
     * 重置信息
     */
    public void reset(RawInfo _data) {
        // Only the single-unit section is hidden here. The dual-unit and pricing-mode sections
        // keep their visibility until the next initWithRawInfo call.
        data = _data;
        diffInUnitContainer.setVisibility(View.GONE);
        diffInUnitTxt.setText(R.string.no);
        purchaseUnitTypeTxt.setText("");
        purchaseUnitTxt.setText("");
        ratioInUnitTxt.setText("");
        purchasePriceInUnitTxt.setText("");
    }

    /**
     * 设置视图的隐藏或者展示
     */
    @Override
    public void setVisibility(int visibility) {
        // This applies to the whole inflated panel, not to individual sections.
        rawDetailView.setVisibility(visibility);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox only toggles the single-unit section. It does not change the yes/no text or
        // the dual-unit section.
        if (isChecked) {
            diffInUnitContainer.setVisibility(View.VISIBLE);
        } else
            diffInUnitContainer.setVisibility(View.GONE);
    }
}
