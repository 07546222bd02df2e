/*
 * Renders one detail row of a cancel paper. initMainView inflates the row layout before the
 * superclass setup runs, tags the root view with this item and looks up the text fields.
 * initButtonEvent adds this item as the click listener for the inherited edit and delete buttons.
 * renderRawPaperDetailInfo hides every value field and then shows only the fields picked by the
 * two display options: the second option fills the cancel fields and the first fills the number
 * and weight fields.
 */
package com.elnolin.rerp.rawbook.cancelpaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;

import org.apache.commons.lang3.StringUtils;

public class CancelPaperDetailItem extends RawPaperDetailItem implements View.OnClickListener {

    private TextView  nameTxt;
    private TextView  name2Txt;
    private TextView  numTxt;
    private TextView  weightTxt;
    private TextView  cancelNumTxt;
    private TextView  cancelWeightTxt;

    public CancelPaperDetailItem(RawApplication application, Platform platform, MainActivity context,
                                 LayoutInflater inflater, RawPaperDetailView rawPaperView){

        super(application, platform, context, inflater, rawPaperView);
    }

    @Override
    public void initMainView() {

        // The layout is assigned before super.initMainView, so the superclass step finds this
        // layout already in detailView.
        detailView = inflater.inflate(R.layout.cancelpaper_detail_item, null);

        super.initMainView();

        // The tag lets code that holds only the view get back to the item that owns it.
        detailView.setTag(this);

        nameTxt = (TextView) detailView.findViewById(R.id.txt_name);
        name2Txt = (TextView) detailView.findViewById(R.id.txt_name2);
        numTxt = (TextView) detailView.findViewById(R.id.txt_num);
        weightTxt = (TextView) detailView.findViewById(R.id.txt_weight);
        cancelNumTxt = (TextView) detailView.findViewById(R.id.txt_cancel_num);
        cancelWeightTxt = (TextView) detailView.findViewById(R.id.txt_cancel_weight);

    }

    @Override
    protected void initButtonEvent() {

        super.initButtonEvent();

        // Clicks on the inherited edit and delete buttons go to this item's onClick.
        editBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

    }

    @Override
    protected void renderRawPaperDetailInfo(String firstOption, String secondOption) {
        // Every value field is hidden first, so a field shown for an earlier detail or option does
        // not stay visible; only a matching branch below turns a field back on.
        nameTxt.setText(rawPaperDetail.getName());
        numTxt.setVisibility(View.GONE);
        weightTxt.setVisibility(View.GONE);
        cancelNumTxt.setVisibility(View.GONE);
        cancelWeightTxt.setVisibility(View.GONE);

        // Options are compared with localized strings. If secondOption matches none of them, both
        // cancel fields stay hidden. A null option throws a NullPointerException here.
        if(secondOption.equals(context.getString(R.string.warehouse))) {
            cancelNumTxt.setVisibility(View.VISIBLE);
            cancelNumTxt.setText(rawPaperDetail.getToWarehouseName());
        } else if(secondOption.equals(context.getString(R.string.num_weight))) {
            // Quantity and unit are joined with no separator and shown only when the unit is not
            // blank. For example, quantity 12 with unit "kg" shows "12kg".
            if(StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
                cancelNumTxt.setVisibility(View.VISIBLE);
                cancelNumTxt.setText(rawPaperDetail.getInputQuantity() + rawPaperDetail.getInputAccount());
            }

            if(StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
                cancelWeightTxt.setVisibility(View.VISIBLE);
                cancelWeightTxt.setText(rawPaperDetail.getInputWeightQuantity() + rawPaperDetail.getInputWeightAccount());
            }
        } else if(secondOption.equals(context.getString(R.string.unit_price))) {
            cancelNumTxt.setVisibility(View.VISIBLE);
            // The price is followed by the localized currency word. The format comes from
            // String.valueOf, with no rounding applied.
            cancelNumTxt.setText(String.valueOf(rawPaperDetail.getPrice()) + context.getString(R.string.yuan));
        } else if(secondOption.equals(context.getString(R.string.total_price))) {
            cancelNumTxt.setVisibility(View.VISIBLE);
            cancelNumTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice()) + context.getString(R.string.yuan));
        }

        // The first option works apart from the second, so both may show the same value in
        // different fields.
        if(firstOption.equals(context.getString(R.string.warehouse))) {
            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(rawPaperDetail.getToWarehouseName());
        } else if(firstOption.equals(context.getString(R.string.num_weight))) {

            if(StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {

                numTxt.setVisibility(View.VISIBLE);
                numTxt.setText(rawPaperDetail.getInputQuantity() + rawPaperDetail.getInputAccount());
            }

            // The weight is checked apart from the count, so a row can show the count, the weight,
            // both or neither.
            if(StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {

                weightTxt.setVisibility(View.VISIBLE);
                weightTxt.setText(rawPaperDetail.getInputWeightQuantity() + rawPaperDetail.getInputWeightAccount());
            }

        } else if(firstOption.equals(context.getString(R.string.unit_price))) {

            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(String.valueOf(rawPaperDetail.getPrice()) + context.getString(R.string.yuan));
        } else if(firstOption.equals(context.getString(R.string.total_price))) {

            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice()) + context.getString(R.string.yuan));
        }

    }




}
