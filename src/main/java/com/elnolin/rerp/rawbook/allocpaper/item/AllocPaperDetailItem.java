/*
 * A row in an allocation paper's detail list that shows one rawPaperDetail.
 * renderRawPaperDetailInfo receives two labels and compares each against localized strings for
 * warehouse, quantity/weight, unit price and total price. The second label fills allocNumTxt and
 * allocWeightTxt, and the first fills numTxt and weightTxt. All four value fields are hidden at
 * the start of each render, so a row shows only what the current labels select. This item is
 * registered as the click listener of its edit and delete buttons.
 */
package com.elnolin.rerp.rawbook.allocpaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;

import org.apache.commons.lang3.StringUtils;

/**
 * 调拨单明细项条目
 */
public class AllocPaperDetailItem extends RawPaperDetailItem implements View.OnClickListener {

    private TextView nameTxt;
    private TextView name2Txt;
    private TextView numTxt;
    private TextView weightTxt;
    private TextView allocNumTxt;
    private TextView allocWeightTxt;
    private Button editBtn;
    private Button deleteBtn;

    /**
     * 初始化
     *
     * @param application      全局应用
     * @param platform         调用平台
     * @param context          上下文
     * @param inflater         视图加载器
     * @param rawPaperDetailView 调拨单明细列表
     */
    public AllocPaperDetailItem(RawApplication application, Platform platform, MainActivity context,
                                LayoutInflater inflater, RawPaperDetailView rawPaperDetailView) {
        super(application, platform, context, inflater, rawPaperDetailView);
    }

    /**
     * 初始化主视图
     */
    @Override
    public void initMainView() {
        // detailView is assigned before the superclass's initMainView, so that call works on this
        // layout.
        detailView = inflater.inflate(R.layout.allocpaper_detail_item, null);
        super.initMainView();
        // The tag lets code holding only the row view get back to this item.
        detailView.setTag(this);
        nameTxt = (TextView) detailView.findViewById(R.id.txt_name);
        name2Txt = (TextView) detailView.findViewById(R.id.txt_name2);
        numTxt = (TextView) detailView.findViewById(R.id.txt_num);
        weightTxt = (TextView) detailView.findViewById(R.id.txt_weight);
        allocNumTxt = (TextView) detailView.findViewById(R.id.txt_alloc_num);
        allocWeightTxt = (TextView) detailView.findViewById(R.id.txt_alloc_weight);
        editBtn = (Button) detailView.findViewById(R.id.btn_edit);
        deleteBtn = (Button) detailView.findViewById(R.id.btn_delete);
    }

    /**
     * 初始化按钮事件
     */
    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();
        editBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    /**
     * 渲染调拨单明细信息，给单元格类型的键值赋值
     *
     * @param firstText    第一种元素类型值
     * @param secondText   第二种元素类型值
     * @see RawPaperDetailItem#renderRawPaperDetailInfo(String, String)
     */
    @Override
    protected void renderRawPaperDetailInfo(String firstText, String secondText) {
        nameTxt.setText(rawPaperDetail.getName());
        // Hiding all four first means a label that matches no case leaves its fields hidden.
        // name2Txt is never changed by this method.
        numTxt.setVisibility(View.GONE);
        weightTxt.setVisibility(View.GONE);
        allocNumTxt.setVisibility(View.GONE);
        allocWeightTxt.setVisibility(View.GONE);

        // 设置第二种元素类型
        if (secondText.equals(context.getString(R.string.warehouse))) {
            allocNumTxt.setVisibility(View.VISIBLE);
            allocNumTxt.setText(rawPaperDetail.getToWarehouseName());
        } else if (secondText.equals(context.getString(R.string.num_weight))) {
            // The quantity and weight parts are shown independently, each only when its unit is
            // non-blank. For example, quantity 12 with unit "kg" shows "12kg", while a blank
            // weight unit keeps allocWeightTxt hidden.
            if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
                allocNumTxt.setVisibility(View.VISIBLE);
                allocNumTxt.setText(rawPaperDetail.getInputQuantity() + rawPaperDetail.getInputAccount());
            }
            if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
                allocWeightTxt.setVisibility(View.VISIBLE);
                allocWeightTxt.setText(rawPaperDetail.getInputWeightQuantity() + rawPaperDetail.getInputWeightAccount());
            }
        } else if (secondText.equals(context.getString(R.string.unit_price))) {
            allocNumTxt.setVisibility(View.VISIBLE);
            // Price values are shown as String.valueOf the number followed by the localized yuan
            // string.
            allocNumTxt.setText(String.valueOf(rawPaperDetail.getPrice()) + context.getString(R.string.yuan));
        } else if (secondText.equals(context.getString(R.string.total_price))) {
            allocNumTxt.setVisibility(View.VISIBLE);
            allocNumTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice()) + context.getString(R.string.yuan));
        }
        // 设置第一种元素类型
        if (firstText.equals(context.getString(R.string.warehouse))) {
            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(rawPaperDetail.getToWarehouseName());
        } else if (firstText.equals(context.getString(R.string.num_weight))) {
            if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
                numTxt.setVisibility(View.VISIBLE);
                numTxt.setText(rawPaperDetail.getInputQuantity() + rawPaperDetail.getInputAccount());
            }
            if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
                weightTxt.setVisibility(View.VISIBLE);
                weightTxt.setText(rawPaperDetail.getInputWeightQuantity() + rawPaperDetail.getInputWeightAccount());
            }
        } else if (firstText.equals(context.getString(R.string.unit_price))) {
            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(String.valueOf(rawPaperDetail.getPrice()) + context.getString(R.string.yuan));
        } else if (firstText.equals(context.getString(R.string.total_price))) {
            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice()) + context.getString(R.string.yuan));
        }

    }

}
