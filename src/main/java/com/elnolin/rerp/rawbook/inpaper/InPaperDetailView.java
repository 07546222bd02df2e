/*
 * Detail pane for an incoming raw paper, built on the base raw-paper detail view with extra header
 * fields. renderRawPaperInfo fills the header from rawPaper, fillDetailView rebuilds the item rows
 * together with the count and fee, and resetData blanks the header. Each item row is an
 * InPaperDetailItem, taken from the inherited itemPool when the pool is not empty and created
 * otherwise. Rows are kept in itemMap by detail id and added to contentList.
 */
package com.elnolin.rerp.rawbook.inpaper;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.inpaper.item.InPaperDetailItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;
import com.elnolin.rerp.util.DateUtils;

import java.util.Date;

public class InPaperDetailView extends RawPaperDetailView {

    private TextView serialNumTxt;

    private TextView supplierTxt;

    private TextView timeTxt;

    private TextView itemNumTxt;

    private TextView totalFeeTxt;

    private TextView inputerTxt;

    private TextView inputTimeTxt;

    public InPaperDetailView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout viewContainer, RawPaperModule rawPaperModule) {
        super(application, platform, context, inflater, viewContainer, rawPaperModule);
    }


    @Override
    public void initMainView() {
        // Assigned before the base initMainView runs, so that call works on the in-paper layout;
        // the header views are then looked up in the same layout.
        detailView = inflater.inflate(R.layout.inpaper_detail_view, null);
        super.initMainView();

        serialNumTxt = (TextView) detailView.findViewById(R.id.txt_serial_num);
        supplierTxt = (TextView) detailView.findViewById(R.id.txt_supplier);
        timeTxt = (TextView) detailView.findViewById(R.id.txt_time);
        itemNumTxt = (TextView) detailView.findViewById(R.id.txt_item_num);
        totalFeeTxt = (TextView) detailView.findViewById(R.id.txt_total_fee);
        inputerTxt = (TextView) detailView.findViewById(R.id.txt_inputer);
        inputTimeTxt = (TextView) detailView.findViewById(R.id.txt_input_time);
    }

    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();
    }

    @Override
    protected void renderRawPaperInfo() {
        serialNumTxt.setText(rawPaper.getCode());
        // The op date is a Date and is formatted directly.
        timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOpDate()));
        inputerTxt.setText(rawPaper.getInputUser());
        supplierTxt.setText(rawPaper.getSupplyName());

        // The input date is wrapped in new Date, which takes epoch milliseconds.
        inputTimeTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(rawPaper.getInputDate())));
    }

    @Override
    protected void fillDetailView(RawPaperDetail[] details, String firstText, String secondText) {

        // Clears earlier rows first so rows from a previous paper do not stay in the list.
        resetRawpaperDetailView();

        // When details is null only the reset happens, and the count and fee texts are not
        // rewritten.
        if (details != null) {
            this.renderNumAndFeeInfo(details);
            for (RawPaperDetail detail : details) {
                RawPaperDetailItem item;
                // For example, three details with one pooled item reuse that item, create two new
                // ones, and show a count of "3".
                if (!itemPool.isEmpty()) {
                    item = itemPool.pop();
                } else {
                    item = new InPaperDetailItem(application, platform, context, inflater, this);
                }
                item.initWithRawPaper(detail, firstText, secondText);
                // A repeated id replaces the map entry, while both rows stay in contentList.
                itemMap.put(detail.getId(), item);
                contentList.addView(item.getItemView());
            }
        }

    }

    private void renderNumAndFeeInfo(RawPaperDetail[] details) {
        // The total comes from the inherited caculateTotalFee, and the count is simply the array
        // length.
        totalFeeTxt.setText(this.caculateTotalFee(details));
        itemNumTxt.setText(String.valueOf(details.length));
    }

    @Override
    protected void addRawPaperDetailItem(RawPaperDetail detail, String firstText, String secondText) {
        RawPaperDetailItem item;
        if (!itemPool.isEmpty()) {
            item = itemPool.pop();
        } else {
            item = new InPaperDetailItem(application, platform, context, inflater, this);
        }
        item.initWithRawPaper(detail, firstText, secondText);
        itemMap.put(detail.getId(), item);
        contentList.addView(item.getItemView());
    }


    @Override
    protected void resetData() {
        // Blanks only the seven header fields; the item rows are not touched here.
        serialNumTxt.setText("");
        timeTxt.setText("");
        inputerTxt.setText("");
        supplierTxt.setText("");
        inputTimeTxt.setText("");
        totalFeeTxt.setText("");
        itemNumTxt.setText("");
    }
}
