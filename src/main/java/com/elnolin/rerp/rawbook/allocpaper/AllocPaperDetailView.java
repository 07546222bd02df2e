/*
 * Shows one allocation paper by extending RawPaperDetailView: its own layout, header fields for
 * code, times, source and target warehouse, input user, detail count and total fee, plus two
 * spinner buttons. Choosing a spinner entry sets that button's label and re-renders the current
 * rawPaper. Detail rows are AllocPaperDetailItem objects, taken from the base's itemPool when it
 * has one and built new otherwise. Each row is stored in itemMap under its detail id and its view
 * is added to contentList. resetData blanks the header fields.
 */
package com.elnolin.rerp.rawbook.allocpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.allocpaper.item.AllocPaperDetailItem;
import com.elnolin.rerp.rawbook.common.SpinnerButton;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;
import com.elnolin.rerp.util.DateUtils;

import java.util.Date;

public class AllocPaperDetailView extends RawPaperDetailView {

    private TextView serialNumTxt;//编号
    private TextView timeTxt;//出货时间
    private TextView outWarehouseTxt;//发货仓库
    private TextView inWarehouseTxt;//收货仓库
    private TextView itemNumTxt;//明细数量
    private TextView totalFeeTxt;//总金额
    private TextView inputerTxt;//录入人
    private TextView inputTimeTxt;//录入时间

    private SpinnerButton mFirstSpinnerBtn;//第一个sipnner下拉菜单
    private SpinnerButton mSecondSpinnerBtn;//第二个sipnner下拉菜单

    public AllocPaperDetailView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout viewContainer, RawPaperModule rawPaperModule) {
        super(application, platform, context, inflater, viewContainer, rawPaperModule);
    }

    @Override
    public void initMainView() {
        // detailView is a base field, so it is assigned before super.initMainView() runs, and the
        // lookups below use this same layout.
        detailView = inflater.inflate(R.layout.allocpaper_detail_view, null);
        super.initMainView();

        serialNumTxt = (TextView) detailView.findViewById(R.id.txt_serial_number);
        timeTxt = (TextView) detailView.findViewById(R.id.txt_time);
        outWarehouseTxt = (TextView) detailView.findViewById(R.id.txt_out_warehouse);
        inWarehouseTxt = (TextView) detailView.findViewById(R.id.txt_in_warehouse);
        itemNumTxt = (TextView) detailView.findViewById(R.id.txt_item_num);
        totalFeeTxt = (TextView) detailView.findViewById(R.id.txt_total_fee);
        inputerTxt = (TextView) detailView.findViewById(R.id.txt_inputer);
        inputTimeTxt = (TextView) detailView.findViewById(R.id.txt_input_time);

        // The two spinner buttons come from this layout too and must be bound before
        // initButtonEvent adds their listeners.
        mFirstSpinnerBtn = (SpinnerButton) detailView.findViewById(R.id.first_spinner_btn);
        mSecondSpinnerBtn = (SpinnerButton) detailView.findViewById(R.id.second_spinner_btn);
    }

    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();

        mFirstSpinnerBtn.setResIdAndViewCreatedListener(R.layout.spinner_dropdown, new SpinnerButton.ViewCreatedListener() {

            @Override
            public void onViewCreated(View v) {
                // Each of the three dropdown entries passes its own displayed text, so the
                // button's label becomes the text of the entry that was tapped.
                v.findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(((TextView) v).getText().toString());
                    }
                });
                v.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(((TextView) v).getText().toString());
                    }
                });
                v.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(((TextView) v).getText().toString());
                    }
                });
            }
        });
        mSecondSpinnerBtn.setResIdAndViewCreatedListener(R.layout.second_spinner_item, new SpinnerButton.ViewCreatedListener() {
            @Override
            public void onViewCreated(View v) {
                // Same pattern for the second dropdown, but routed to handleClick2 so only the
                // second button's label changes.
                v.findViewById(R.id.txt1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick2(((TextView) v).getText().toString());
                    }
                });
                v.findViewById(R.id.txt2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick2(((TextView) v).getText().toString());
                    }
                });
                v.findViewById(R.id.txt3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick2(((TextView) v).getText().toString());
                    }
                });
            }
        });
    }

    protected void handleClick(String text) {
        // The dropdown is dismissed and the label set before initWithRawPaper re-runs on the
        // current rawPaper, so the re-render happens after the label has changed.
        mFirstSpinnerBtn.dismiss();
        mFirstSpinnerBtn.setText(text);
        initWithRawPaper(rawPaper);
    }

    protected void handleClick2(String text) {
        // Same order as handleClick, applied to the second spinner button.
        mSecondSpinnerBtn.dismiss();
        mSecondSpinnerBtn.setText(text);
        initWithRawPaper(rawPaper);
    }

    @Override
    protected void renderRawPaperInfo() {
        serialNumTxt.setText(rawPaper.getCode());
        // getOperateDate is passed straight to the formatter, while getInputDate below is first
        // wrapped in new Date(...); both use DATETIME_FORMAT2.
        timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
        outWarehouseTxt.setText(rawPaper.getFromRWName());
        inWarehouseTxt.setText(rawPaper.getToRWName());
        inputerTxt.setText(rawPaper.getInputUser());
        inputTimeTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(rawPaper.getInputDate())));
    }

    @Override
    protected void fillDetailView(RawPaperDetail[] rawPaperDetails, String firstText, String secondText) {
        // The base view is reset before any rows are added. A null array adds no rows and leaves
        // count and fee unset.
        resetRawpaperDetailView();
        if (rawPaperDetails != null) {
            renderNumAndFeeInfo(rawPaperDetails);
            for (RawPaperDetail rawPaperDetail : rawPaperDetails) {
                RawPaperDetailItem rawPaperDetailItem;
                // Pooled items are reused before new ones are built, so re-rendering a paper does
                // not always build new row objects.
                if (!itemPool.isEmpty()) {
                    rawPaperDetailItem = itemPool.pop();
                } else {
                    rawPaperDetailItem = new AllocPaperDetailItem(application, platform, context, inflater, this);
                }
                rawPaperDetailItem.initWithRawPaper(rawPaperDetail, firstText, secondText);
                // If an id repeats, itemMap keeps only the later item, while both rows stay in
                // contentList.
                itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);
                contentList.addView(rawPaperDetailItem.getItemView());
            }
        }
    }

    private void renderNumAndFeeInfo(RawPaperDetail[] rawPaperDetails) {
        // The fee comes from the base's caculateTotalFee. The count is the array length, so three
        // details show "3".
        totalFeeTxt.setText(caculateTotalFee(rawPaperDetails));
        itemNumTxt.setText(String.valueOf(rawPaperDetails.length));
    }

    @Override
    protected void addRawPaperDetailItem(RawPaperDetail rawPaperDetail, String firstText, String secondText) {
        RawPaperDetailItem rawPaperDetailItem;
        if (!itemPool.isEmpty()) {
            rawPaperDetailItem = itemPool.pop();
        } else {
            rawPaperDetailItem = new AllocPaperDetailItem(application, platform, context, inflater, this);
        }
        rawPaperDetailItem.initWithRawPaper(rawPaperDetail, firstText, secondText);
        itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);
        contentList.addView(rawPaperDetailItem.getItemView());
    }

    @Override
    protected void resetData() {
        serialNumTxt.setText("");
        timeTxt.setText("");
        outWarehouseTxt.setText("");
        inWarehouseTxt.setText("");
        inputerTxt.setText("");
        inputTimeTxt.setText("");
        totalFeeTxt.setText("");
        itemNumTxt.setText("");
    }
}
