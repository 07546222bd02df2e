/*
 * Edits the search filter for destroy papers: a keyword and an operation-date range stored on the
 * shared rawPaper query object. initWithRawPaper must run first because it supplies rawPaper and
 * rawPaperListView, which the click, pick, search and clean paths all dereference. A date button
 * click records its bound in dateType and opens datePickerBox with this box as callback. pickDate
 * then writes the start at zero time or the end at last time, and startSearch stores the keyword
 * and asks the list view to reload.
 */
package com.elnolin.rerp.rawbook.cancelpaper.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.client.IDatePick;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperSearchBox;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.DateUtils;
import com.elnolin.rerp.vo.NameItemVO;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 描述：销毁查询盒子
 * <p>销毁查询盒子</p>
 */
public class CancelPaperSearchBox extends RawPaperSearchBox implements IDatePick {

    /**
     * These values tag which bound the pending date pick belongs to; dateType starts at
     * START_DATE.
     */
    private static final short START_DATE = 1;
    private static final short END_DATE = 2;
    /**
     * 操作类型
     */
    private short dateType = START_DATE;

    // 操作按钮
    private Button startDateBtn; // 开始日期
    private Button endDateBtn; // 结束日期


    // 查询字段
    private ItemEditText keyWordInput; // 关键字


    public CancelPaperSearchBox(RawApplication application, Platform platform, Activity context, LayoutInflater inflater, FrameLayout globalContainer) {
        super(application, platform, context, inflater, globalContainer);
    }

    @Override
    public void initMainView() {
        // The layout is inflated before the super call so the base setup and the lookups below
        // find this box's views.
        boxView = inflater.inflate(R.layout.cancelpaper_search_view, null);
        super.initMainView();

        keyWordInput = (ItemEditText) boxView.findViewById(R.id.input_keyword);
        startDateBtn = (Button) boxView.findViewById(R.id.btn_start_date);
        endDateBtn = (Button) boxView.findViewById(R.id.btn_end_date);

        // searchBtn and exitBtn are base-class fields bound here to this layout's buttons.
        searchBtn = (Button) boxView.findViewById(R.id.btn_start_search);
        exitBtn = (Button) boxView.findViewById(R.id.btn_exit);
    }

    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();
        startDateBtn.setOnClickListener(this);
        endDateBtn.setOnClickListener(this);
    }

    /**
     * 用查询条件初始化视图
     */
    private void initDataView() {
        // A null rawPaper leaves the fields untouched. The keyword, start date and end date are
        // restored from rawPaper here.
        if (rawPaper != null) {
            //关键字
            keyWordInput.setContent(rawPaper.getKeyword());

            // A null bound shows an empty button; otherwise the epoch millis are formatted with
            // DateUtils.DATE_FORMAT.
            if (rawPaper.getOpDateBegin() != null) {
                startDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateBegin())));
            } else {
                startDateBtn.setText(StringUtils.EMPTY);
            }

            if (rawPaper.getOpDateEnd() != null) {
                endDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateEnd())));
            } else {
                endDateBtn.setText(StringUtils.EMPTY);
            }
        }
    }

    @Override
    public void initWithRawPaper(RawPaper rawPaper, RawPaperListView rawPaperListView) {
        // Both references are stored before initDataView so the fields reflect this query.
        this.rawPaper = rawPaper;
        this.rawPaperListView = rawPaperListView;
        initDataView();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            Button btn = (Button) v;
            if (btn == startDateBtn) {
                dateType = START_DATE;
                // dateType is set before the picker opens so that pickDate writes the matching
                // bound; the picker starts from the stored start date.
                datePickerBox.initWithDate(context.getString(R.string.start_date), convertLongToDate(rawPaper.getOpDateBegin()), this);
                datePickerBox.show();
            } else if (btn == endDateBtn) {
                dateType = END_DATE;
                datePickerBox.initWithDate(context.getString(R.string.end_date), convertLongToDate(rawPaper.getOpDateEnd()), this);
                datePickerBox.show();
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    @Override
    public boolean pickDate(Date date) {
        if (START_DATE == dateType) {
            // The start date is set to zero time before it is stored and shown.
            Date startDate = DateUtils.getZeroTime(date);
            rawPaper.setOpDateBegin(startDate.getTime());
            startDateBtn.setText(DateUtils.DATE_FORMAT.format(startDate));
        } else if (END_DATE == dateType) {
            // The end date is moved to last time, and when a start exists the ordering check runs
            // before the end is stored.
            Date endDate = DateUtils.getLastTime(date);
            if (rawPaper.getOpDateBegin() != null) {
                Assert.isEndDateNotAfterStartDate(new Date(rawPaper.getOpDateBegin()), endDate, context.getString(R.string.date_end_to_start_tip));

            }
            rawPaper.setOpDateEnd(endDate.getTime());
            endDateBtn.setText(DateUtils.DATE_FORMAT.format(endDate));
        }
        // Every path reaching this point returns true.
        return true;
    }

    @Override
    public void finishSelect(NameItemVO data) {
    }

    @Override
    protected void startSearch() {
        // The keyword is trimmed, and a blank keyword becomes null so the filter is cleared rather
        // than set to whitespace.
        String keyword=String.valueOf(keyWordInput.getContent()).trim();
        if (StringUtils.isNotBlank(keyword)){
            rawPaper.setKeyword(keyword);
        }else{
            rawPaper.setKeyword(null);
        }
        // The list reload is requested after the keyword is written to rawPaper.
        rawPaperListView.initDataView();
    }

    /**
     * 清空数据
     */
    @Override
    public void clean() {
        // The visible fields are cleared, along with the dates held in rawPaper.
        keyWordInput.setContent(StringUtils.EMPTY);
        // Clearing does not start a search; the list changes only on the next startSearch.
        rawPaper.setOpDateBegin(null);
        rawPaper.setOpDateEnd(null);
        startDateBtn.setText(StringUtils.EMPTY);
        endDateBtn.setText(StringUtils.EMPTY);
    }
}
