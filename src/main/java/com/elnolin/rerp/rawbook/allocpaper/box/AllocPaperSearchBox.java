/*
 * A search panel for allocation papers that edits a keyword and an operation date range held on a
 * shared RawPaper, then asks a RawPaperListView to reload. initWithRawPaper binds the paper and
 * list view and copies the stored values into the widgets. Clicking a date button records in
 * dateType which bound is being chosen and opens the inherited date picker. The picker's pickDate
 * callback then writes the chosen day to both the paper and the button. startSearch copies the
 * keyword onto the paper before reloading the list, and clean resets both the widgets and the
 * stored dates.
 */
package com.elnolin.rerp.rawbook.allocpaper.box;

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
 * 调拨单搜索框
 */
public class AllocPaperSearchBox extends RawPaperSearchBox implements IDatePick {

    /**
     * Tags held in dateType that tell pickDate which bound the picker is choosing. They are
     * compared with equals, so only their string values matter.
     */
    public static final String START_DATE = "1";
    public static final String END_DATE = "2";

    /**
     * onClick sets this just before opening the picker, and pickDate reads it when the picker
     * calls back.
     */
    private String dateType = START_DATE;
    private Button startDateBtn;
    private Button endDateBtn;
    private ItemEditText keyWordInput;

    /**
     * 初始化
     *
     * @param application             全局应用
     * @param platform                调用平台
     * @param context                 上下文
     * @param inflater                视图加载器
     * @param globalContainer         全局弹出框容器
     */
    public AllocPaperSearchBox(RawApplication application, Platform platform, Activity context,
                               LayoutInflater inflater,
                               FrameLayout globalContainer) {
        super(application, platform, context, inflater, globalContainer);
    }

    /**
     * 初始化主视图
     */
    @Override
    public void initMainView() {
        // boxView is assigned before the superclass's initMainView runs, so that call sees this
        // layout.
        boxView = inflater.inflate(R.layout.allocpaper_search_view, null);
        super.initMainView();
        keyWordInput = (ItemEditText) boxView.findViewById(R.id.input_keyword);
        startDateBtn = (Button) boxView.findViewById(R.id.btn_start_date);
        endDateBtn = (Button) boxView.findViewById(R.id.btn_end_date);
        // searchBtn and exitBtn are inherited fields filled from this layout, so initButtonEvent
        // can attach this box as their listener.
        searchBtn = (Button) boxView.findViewById(R.id.btn_start_search);
        exitBtn = (Button) boxView.findViewById(R.id.btn_exit);
    }

    /**
     * 初始化按钮事件
     */
    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();
        startDateBtn.setOnClickListener(this);
        endDateBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
    }

    /**
     * 初始化数据视图
     */
    private void initDataView() {
        // With no rawPaper nothing is filled in. The keyword and the start and end dates are
        // restored from it.
        if (rawPaper != null) {
            keyWordInput.setContent(rawPaper.getKeyword());
            if (rawPaper.getOpDateBegin() != null) {
                // Stored dates are epoch milliseconds and are shown through DateUtils.DATE_FORMAT.
                // A null bound leaves its button blank, so old text from an earlier paper does not
                // linger.
                startDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateBegin())));
            } else {
                startDateBtn.setText("");
            }
            if (rawPaper.getOpDateEnd() != null) {
                endDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateEnd())));
            } else {
                endDateBtn.setText("");
            }
        }
    }

    /**
     * 使用调拨单初始化
     *
     * @param rawPaper         调拨单
     * @param rawPaperListView 明细列表视图
     */
    @Override
    public void initWithRawPaper(RawPaper rawPaper, RawPaperListView rawPaperListView) {
        this.rawPaper = rawPaper;
        this.rawPaperListView = rawPaperListView;
        // Both fields are set before initDataView, which reads rawPaper.
        initDataView();
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // The superclass handles every click first; the checks below act only on the two date
        // buttons. Any throwable, including a failed Button cast, goes to exceptionHandler.
        super.onClick(v);
        try {
            Button btn = (Button) v;
            if (btn == startDateBtn) {
                dateType = START_DATE;
                // The picker opens on the currently stored begin date, converted from milliseconds
                // by convertLongToDate, and gets this box as its IDatePick callback.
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

    /**
     * @see IDatePick#pickDate(java.util.Date)
     */
    @Override
    public boolean pickDate(Date date) {
        if (START_DATE.equals(dateType)) {
            // The picked day is normalized by DateUtils.getZeroTime, and the same instant is both
            // stored as milliseconds and formatted onto the button, so the two always agree.
            Date startDate = DateUtils.getZeroTime(date);
            rawPaper.setOpDateBegin(startDate.getTime());
            startDateBtn.setText(DateUtils.DATE_FORMAT.format(startDate));
        } else if (END_DATE.equals(dateType)) {
            Date endDate = DateUtils.getLastTime(date);
            // The order check runs only when a start date exists. If it throws, the lines below
            // don't run, so neither rawPaper nor the end button change.
            if (rawPaper.getOpDateBegin() != null) {
                Assert.isEndDateNotAfterStartDate(new Date(rawPaper.getOpDateBegin()), endDate, context.getString(R.string.date_end_to_start_tip));
            }
            rawPaper.setOpDateEnd(endDate.getTime());
            endDateBtn.setText(DateUtils.DATE_FORMAT.format(endDate));
        }
        // Returns true in every case, including when dateType matches neither tag.
        return true;
    }

    /**
     * 无需处理选择结果
     */
    @Override
    public void finishSelect(NameItemVO nameItemVO) {

    }

    /**
     * 开始搜索
     *
     * @see RawPaperSearchBox#startSearch()
     */
    @Override
    protected void startSearch() {
        // The content is trimmed. Blank or whitespace-only input clears the keyword to null rather
        // than storing an empty string.
        String keyword = String.valueOf(keyWordInput.getContent()).trim();
        if (StringUtils.isNotBlank(keyword)) {
            rawPaper.setKeyword(keyword);
        } else {
            rawPaper.setKeyword(null);
        }
        // Dates are already on rawPaper from pickDate, so only the keyword is written here before
        // the list reloads.
        rawPaperListView.initDataView();
    }

    /**
     * 清空输入框
     *
     * @see RawPaperSearchBox#clean()
     */
    @Override
    public void clean() {
        // The widgets are reset, and so are the dates already stored on rawPaper.
        keyWordInput.setContent("");
        // Only the stored state and widgets are reset; the list is not reloaded until the next
        // search.
        rawPaper.setOpDateBegin(null);
        rawPaper.setOpDateEnd(null);
        startDateBtn.setText("");
        endDateBtn.setText("");
    }
}
