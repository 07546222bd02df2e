/*
 * Shows whether a raw material is stored in a unit that differs from the unit it is consumed in,
 * and at what ratio. The constructor runs init, which inflates the detail layout into the given
 * container and looks up every panel and text view. Those fields are therefore set before
 * initWithRawInfo or reset use them. initWithRawInfo fills the views from a RawInfo, reset hides
 * both unit panels and sets the flag back to "no", and setVisibility shows or hides the whole
 * inflated layout.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.util.NumberUtils;

import org.apache.commons.lang3.StringUtils;

public class RawStorageDetailView implements IView {

    private TextView storageDiffTxt;
    private TextView storageWeightNumUnitTxt;
    private TextView storageUnitTxt;
    private TextView storageUnitRatioTxt;
    private LayoutInflater inflater;
    private FrameLayout operContainer;
    /**
     * Root of the inflated layout; every other view field is found inside it, and setVisibility
     * acts on it.
     */
    private View rawDetailView;
    private TextView storageRatioTxt;
    private TextView storageWeightUnitTxt;
    private TextView storageWeightRatioTxt;
    private TextView storageQuantityUnitTxt;
    private TextView storageQuantityRatioTxt;
    /**
     * Panel used when both a quantity and a weight storage unit differ, with one row for each.
     */
    private LinearLayout storageWeightNumUnitContainer;
    /**
     * Panel used when only one of the two storage units differs; its labels are chosen to match
     * that kind of unit.
     */
    private LinearLayout storageDiffUnitContainer;
    private MainActivity context;
    private RawModule rawModule;
    private RawInfo data;

    public RawStorageDetailView(MainActivity context, LayoutInflater inflater, FrameLayout operContainer, RawModule rawModule) {
        this.context = context;
        this.inflater = inflater;
        this.operContainer = operContainer;
        this.rawModule = rawModule;
        this.init();
    }

    @Override
    public void init() {
        this.initMainView();
    }

    @Override
    public void initMainView() {
        // With a null root the inflated view is not attached here, so addView attaches it to the
        // container; all lookups below search this view.
        this.rawDetailView = this.inflater.inflate(R.layout.raw_storage_detail_view, null);
        this.operContainer.addView(this.rawDetailView);

        this.storageDiffUnitContainer = (LinearLayout) this.rawDetailView.findViewById(R.id.diff_storage_unit_container);
        this.storageWeightNumUnitContainer = (LinearLayout) this.rawDetailView.findViewById(R.id.storage_weight_num_unit_container);
        this.storageDiffTxt = (TextView) this.rawDetailView.findViewById(R.id.txt_storage_diff);
        this.storageWeightNumUnitTxt = (TextView) this.rawDetailView.findViewById(R.id.txt_storage_weight_num_unit);
        this.storageUnitTxt = (TextView) this.rawDetailView.findViewById(R.id.txt_storage_unit);
        this.storageUnitRatioTxt = (TextView) this.rawDetailView.findViewById(R.id.txt_storage_unit_ratio);
        this.storageRatioTxt = (TextView) this.rawDetailView.findViewById(R.id.txt_storage_ratio);
        this.storageWeightUnitTxt = (TextView) this.rawDetailView.findViewById(R.id.txt_storage_weight_unit);
        this.storageWeightRatioTxt = (TextView) this.rawDetailView.findViewById(R.id.txt_storage_weight_ratio);

        this.storageQuantityUnitTxt = (TextView) this.rawDetailView.findViewById(R.id.txt_storage_quantity_unit);
        this.storageQuantityRatioTxt = (TextView) this.rawDetailView.findViewById(R.id.txt_storage_quantity_ratio);
    }

    //初始化界面
    public void initWithRawInfo(RawInfo data) {
        // A null RawInfo leaves the views exactly as they were.
        if (data != null) {//初始化数据
            // Each call starts from the "no difference" state, so a panel opened for an earlier
            // material does not stay visible.
            storageDiffUnitContainer.setVisibility(View.GONE);
            storageWeightNumUnitContainer.setVisibility(View.GONE);
            storageDiffTxt.setText(R.string.no);
            // Quantity-only case: a store account is set, no weight store account is set, and the
            // store account differs from the consumption account. Because equals is called on the
            // store account, a null consumption account counts as different.
            if (StringUtils.isNotBlank(data.getStoreAccount()) && StringUtils.isBlank(data.getWeightStoreAccount()) && !data.getStoreAccount().equals(data.getAccount())) {
                storageDiffUnitContainer.setVisibility(View.VISIBLE);
                storageDiffTxt.setText(R.string.yes);
                storageWeightNumUnitTxt.setText(R.string.storage_quantity_unit);
                storageUnitRatioTxt.setText(R.string.storage_quantity_cmp_consumsption_ratio);
                storageUnitTxt.setText(data.getStoreAccount());
                // The ratio text is "1:" followed by the formatted convert ratio, so a ratio of 12
                // shows as "1:" plus NumberUtils.format(12).
                storageRatioTxt.setText("1:" + NumberUtils.format(data.getStoreConvertRatio()));
            }
            // Weight-only case, mirroring the one above with the weight accounts and weight ratio.
            // It reuses the same panel and text views but swaps the labels.
            if (StringUtils.isNotBlank(data.getWeightStoreAccount()) && StringUtils.isBlank(data.getStoreAccount()) && !data.getWeightStoreAccount().equals(data.getWeightAccount())) {
                storageDiffUnitContainer.setVisibility(View.VISIBLE);
                storageDiffTxt.setText(R.string.yes);
                storageWeightNumUnitTxt.setText(R.string.storage_unit);
                storageUnitRatioTxt.setText(R.string.storage_unit_cmp_consumsption_ratio);
                storageUnitTxt.setText(data.getWeightStoreAccount());
                storageRatioTxt.setText("1:" + NumberUtils.format(data.getWeightStoreConvertRatio()));
            }
            // Both storage units are set and both differ. The three conditions exclude each other,
            // so at most one branch writes the views. If both are set but only one differs, no
            // branch matches and the flag stays "no".
            if (StringUtils.isNotBlank(data.getStoreAccount()) && StringUtils.isNotBlank(data.getWeightStoreAccount())
                    && !data.getStoreAccount().equals(data.getAccount())
                    && !data.getWeightStoreAccount().equals(data.getWeightAccount())
            ) {
                storageWeightNumUnitContainer.setVisibility(View.VISIBLE);
                storageDiffTxt.setText(R.string.yes);
                storageWeightUnitTxt.setText(data.getWeightStoreAccount());
                storageWeightRatioTxt.setText("1:" + NumberUtils.format(data.getWeightStoreConvertRatio()));
                storageQuantityUnitTxt.setText(data.getStoreAccount());
                storageQuantityRatioTxt.setText("1:" + NumberUtils.format(data.getStoreConvertRatio()));
            }
        }

    }


    /**
     * Stores the given RawInfo in the data field and clears the views to the no-difference state,
     * without filling them from it.
     */
    public void reset(RawInfo data) {
        this.data = data;
        this.storageWeightNumUnitContainer.setVisibility(View.GONE);
        this.storageDiffUnitContainer.setVisibility(View.GONE);
        this.storageDiffTxt.setText(R.string.no);
        this.storageUnitTxt.setText("");
        this.storageRatioTxt.setText("");
        this.storageQuantityUnitTxt.setText("");
        this.storageQuantityRatioTxt.setText("");
    }


    @Override
    public void setVisibility(int visibility) {
        this.rawDetailView.setVisibility(visibility);
    }
}
