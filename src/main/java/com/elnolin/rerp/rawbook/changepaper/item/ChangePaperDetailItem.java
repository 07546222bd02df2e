/*
 * Renders one detail row of a change paper. initMainView inflates a dedicated layout and binds its
 * text views and edit/delete buttons. initButtonEvent makes this object the click listener for
 * both buttons. renderRawPaperDetailInfo fills the row from the inherited rawPaperDetail, matching
 * two column labels against localized resource strings to choose what the primary slot (numTxt,
 * weightTxt) and the secondary slot (changeNumTxt, changeWeightTxt) show. initMainView must run
 * before the other two methods, since they use the views it looks up.
 */
package com.elnolin.rerp.rawbook.changepaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;

import org.apache.commons.lang3.StringUtils;

public class ChangePaperDetailItem extends RawPaperDetailItem implements View.OnClickListener {

    private TextView nameTxt;
    private TextView name2Txt;
    private TextView numTxt;
    /**
     * 重量
     */
    private TextView weightTxt;

    /**
     * Secondary slot, filled according to the second label; changeWeightTxt is used only for the
     * quantity-and-weight label.
     */
    private TextView changeNumTxt;
    private TextView changeWeightTxt;

    private Button editBtn;
    private Button deleteBtn;

    public ChangePaperDetailItem(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, RawPaperDetailView rawPaperDetailView) {
        super(application, platform, context, inflater, rawPaperDetailView);
    }

    @Override
    public void initMainView() {
        // detailView is assigned before the superclass call so that whatever the superclass does
        // with detailView applies to this layout.
        detailView = inflater.inflate(com.elnolin.rerp.rawbook.R.layout.changepaper_detail_item, null);
        super.initMainView();
        // Tagging the view with this item lets code that holds only the view get back to the item.
        detailView.setTag(this);
        nameTxt = (TextView) detailView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_name);
        name2Txt = (TextView) detailView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_name2);
        numTxt = (TextView) detailView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_num);
        weightTxt = (TextView) detailView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_weight);
        changeNumTxt = (TextView) detailView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_change_num);
        changeWeightTxt = (TextView) detailView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_change_weight);
        editBtn = (Button) detailView.findViewById(com.elnolin.rerp.rawbook.R.id.btn_edit);
        deleteBtn = (Button) detailView.findViewById(com.elnolin.rerp.rawbook.R.id.btn_delete);

    }

    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();
        // The superclass wiring runs first; edit and delete are then added with this item as their
        // listener.
        editBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    @Override
    protected void renderRawPaperDetailInfo(String firstText, String secondText) {
        nameTxt.setText(rawPaperDetail.getName());
        // Every value slot is hidden first and reopened only by a matching label, so a row
        // rendered earlier with other labels keeps no stale value; a label that matches none of
        // the four strings leaves its slot hidden.
        numTxt.setVisibility(View.GONE);
        weightTxt.setVisibility(View.GONE);
        changeNumTxt.setVisibility(View.GONE);
        changeWeightTxt.setVisibility(View.GONE);
        // Labels are compared with equals against the localized strings, so they must be the exact
        // resource text and must not be null, or equals throws.
        if (secondText.equals(context.getString(com.elnolin.rerp.rawbook.R.string.warehouse))) {
            changeNumTxt.setVisibility(View.VISIBLE);
            changeNumTxt.setText(rawPaperDetail.getToWarehouseName());
        } else if (secondText.equals(context.getString(com.elnolin.rerp.rawbook.R.string.num_weight))) {
            // Quantity is shown only when its unit is not blank; the number and unit are
            // concatenated with no separator between them.
            if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
                changeNumTxt.setVisibility(View.VISIBLE);
                changeNumTxt.setText(rawPaperDetail.getInputQuantity() + rawPaperDetail.getInputAccount());
            }
            if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
                changeWeightTxt.setVisibility(View.VISIBLE);
                changeWeightTxt.setText(rawPaperDetail.getInputWeightQuantity() + rawPaperDetail.getInputWeightAccount());
            }
        } else if (secondText.equals(context.getString(com.elnolin.rerp.rawbook.R.string.unit_price))) {
            changeNumTxt.setVisibility(View.VISIBLE);
            // Price is turned into text with String.valueOf and the localized currency word is
            // appended directly after it.
            changeNumTxt.setText(String.valueOf(rawPaperDetail.getPrice()) + context.getString(com.elnolin.rerp.rawbook.R.string.yuan));
        } else if (secondText.equals(context.getString(com.elnolin.rerp.rawbook.R.string.total_price))) {
            changeNumTxt.setVisibility(View.VISIBLE);
            changeNumTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice()) + context.getString(com.elnolin.rerp.rawbook.R.string.yuan));
        }

        // The first label fills the primary slot by the same rules; for the quantity-and-weight
        // label, quantity goes to numTxt and weight to weightTxt.
        if (firstText.equals(context.getString(com.elnolin.rerp.rawbook.R.string.warehouse))) {
            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(rawPaperDetail.getToWarehouseName());
        } else if (firstText.equals(context.getString(com.elnolin.rerp.rawbook.R.string.num_weight))) {
            if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
                numTxt.setVisibility(View.VISIBLE);
                numTxt.setText(rawPaperDetail.getInputQuantity() + rawPaperDetail.getInputAccount());
            }
            if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
                weightTxt.setVisibility(View.VISIBLE);
                weightTxt.setText(rawPaperDetail.getInputWeightQuantity() + rawPaperDetail.getInputWeightAccount());
            }
        } else if (firstText.equals(context.getString(com.elnolin.rerp.rawbook.R.string.unit_price))) {
            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(String.valueOf(rawPaperDetail.getPrice()) + context.getString(com.elnolin.rerp.rawbook.R.string.yuan));
        } else if (firstText.equals(context.getString(com.elnolin.rerp.rawbook.R.string.total_price))) {
            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice()) + context.getString(com.elnolin.rerp.rawbook.R.string.yuan));
        }
    }
}
