/*
 * Shows one loss record and its item lines, built on the shared raw-paper detail view. It assigns
 * the loss layout before the inherited setup runs and then looks up the header labels: serial
 * number, time, entry user, entry time, item count and total fee. Item rows come from itemPool
 * when one is free, or otherwise are new InPaperDetailItem rows. Each row is filled from one
 * detail, stored in itemMap by the detail's id and added to contentList.
 */
package com.elnolin.rerp.rawbook.losspaper;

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

/**
 * 报损单详情视图
 */
public class LossPaperDetailView extends RawPaperDetailView {

    private TextView serialNumTxt;

    private TextView timeTxt;

    private TextView inputerTxt;

    private TextView inputTimeTxt;

    private TextView itemNumTxt;

    private TextView totalFeeTxt;

    public LossPaperDetailView(RawApplication application, Platform platform,
                               MainActivity context, LayoutInflater inflater, FrameLayout viewContainer,
                               RawPaperModule rawPaperModule) {
        super(application, platform, context, inflater, viewContainer, rawPaperModule);
    }

    @Override
    public void initMainView() {
        // detailView is set before the super call, so the inherited setup works on the loss
        // layout.
        detailView = inflater.inflate(R.layout.losspaper_detail_view, null);
        super.initMainView();

        serialNumTxt = (TextView) detailView.findViewById(R.id.txt_serial_num);
        timeTxt = (TextView) detailView.findViewById(R.id.txt_time);
        itemNumTxt = (TextView) detailView.findViewById(R.id.txt_item_num);
        totalFeeTxt = (TextView) detailView.findViewById(R.id.txt_total_fee);
        inputerTxt = (TextView) detailView.findViewById(R.id.txt_inputer);
        inputTimeTxt = (TextView) detailView.findViewById(R.id.txt_input_time);
    }

    @Override
    protected void renderRawPaperInfo() {
        serialNumTxt.setText(rawPaper.getCode());
        // The operate date is formatted directly, while the entry date is a boxed number of epoch
        // milliseconds that is wrapped in a Date first.
        timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
        inputerTxt.setText(rawPaper.getInputUser());
        inputTimeTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(rawPaper.getInputDate()
        .longValue())));
    }

    @Override
    protected void fillDetailView(RawPaperDetail[] rawPaperDetails, String warehouseName,
                                  String resourceInfo) {
        // The list is reset first; with a null array nothing is added and the count and fee labels
        // keep their old text.
        resetRawpaperDetailView();
        if (rawPaperDetails != null) {
            renderNumAndFeeInfo(rawPaperDetails);

            for (RawPaperDetail rawPaperDetail : rawPaperDetails) {
                RawPaperDetailItem rawPaperDetailItem = null;
                // Pooled rows are reused before new ones are created, which avoids inflating a new
                // row for each detail.
                if (!itemPool.isEmpty()) {
                    rawPaperDetailItem = itemPool.pop();
                } else {
                    rawPaperDetailItem = new InPaperDetailItem(application, platform, context,
                            inflater, this);
                }
                rawPaperDetailItem.initWithRawPaper(rawPaperDetail, warehouseName, resourceInfo);
                // The map is keyed by detail id; a repeated id replaces the earlier entry, while
                // both rows are still added to the list.
                this.itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);
                contentList.addView(rawPaperDetailItem.getItemView());
            }
        }
    }

    private void renderNumAndFeeInfo(RawPaperDetail[] rawPaperDetails) {
        // The fee comes from the inherited caculateTotalFee; the count is the array length, so
        // three details show "3".
        totalFeeTxt.setText(this.caculateTotalFee(rawPaperDetails));
        itemNumTxt.setText(String.valueOf(rawPaperDetails.length));
    }

    @Override
    protected void addRawPaperDetailItem(RawPaperDetail rawPaperDetail, String warehouseName,
                                         String resourceInfo) {
        // Adds one row with the same pool-or-create rule; the count and fee labels are not updated
        // here.
        RawPaperDetailItem rawPaperDetailItem = null;
        if (!itemPool.isEmpty()) {
            rawPaperDetailItem = itemPool.pop();
        } else {
            rawPaperDetailItem = new InPaperDetailItem(application, platform, context, inflater,
                    this);
        }
        rawPaperDetailItem.initWithRawPaper(rawPaperDetail, warehouseName, resourceInfo);
        this.itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);
        contentList.addView(rawPaperDetailItem.getItemView());
    }

    @Override
    protected void resetData() {
        // Clears only the header labels; item rows are left alone.
        serialNumTxt.setText("");
        timeTxt.setText("");
        inputerTxt.setText("");
        inputTimeTxt.setText("");
        totalFeeTxt.setText("");
        itemNumTxt.setText("");
    }

}
