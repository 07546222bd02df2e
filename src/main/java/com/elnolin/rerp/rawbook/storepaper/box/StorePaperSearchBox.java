/*
 * Edits the filter held on a shared RawPaper (a keyword and an operation-date range) and then asks
 * the list view to reload with it. The rawPaper and the list view arrive through initWithRawPaper,
 * which must run before the date clicks, pickDate, startSearch or clean, because all of them use
 * rawPaper without a null check. Both date buttons share one inherited date picker. dateType
 * records which button opened it, so pickDate knows whether to set the start or the end of the
 * range. Dates are kept on rawPaper as epoch milliseconds and shown through DateUtils.DATE_FORMAT.
 */
package com.elnolin.rerp.rawbook.storepaper.box;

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

public class StorePaperSearchBox extends RawPaperSearchBox implements IDatePick {

  private ItemEditText keyWordInput;

  private Button startDateBtn;

  private Button endDateBtn;

  // 开始结束判断
  private short dateType = 1;

  public StorePaperSearchBox(RawApplication rawApplication,
                             Platform platform,
                             Activity context,
                             LayoutInflater inflater,
                             FrameLayout globalContainer) {
    super(rawApplication, platform, context, inflater, globalContainer);
  }

  @Override
  public void initMainView() {
    boxView = inflater.inflate(R.layout.storepaper_search_view, null);
    super.initMainView();

    keyWordInput = (ItemEditText) boxView.findViewById(R.id.input_keyword);

    startDateBtn = (Button) boxView.findViewById(R.id.btn_start_date);
    endDateBtn = (Button) boxView.findViewById(R.id.btn_end_date);

    searchBtn = (Button) boxView.findViewById(R.id.btn_start_search);
    exitBtn = (Button) boxView.findViewById(R.id.btn_exit);
  }

  @Override
  protected void initButtonEvent() {
    super.initButtonEvent();
    startDateBtn.setOnClickListener(this);
    endDateBtn.setOnClickListener(this);
  }

  private void initDataView() {
    // With no rawPaper the fields are left untouched, and a null date shows as empty text.
    if (rawPaper != null) {
      keyWordInput.setContent(rawPaper.getKeyword());

      if (rawPaper.getOpDateBegin() != null) {
        // The begin and end values are epoch milliseconds, wrapped in a Date only for formatting.
        startDateBtn
            .setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateBegin())));
      } else {
        startDateBtn
            .setText("");
      }

      if (rawPaper.getOpDateEnd() != null) {
        endDateBtn
            .setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateEnd())));
      } else {
        endDateBtn
            .setText("");
      }
    }
  }

  @Override
  public void initWithRawPaper(RawPaper rawPaper, RawPaperListView rawPaperListView) {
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
        // dateType is set before the picker opens, so the callback to pickDate updates the bound
        // that was clicked.
        dateType = 1;
        datePickerBox.initWithDate(context.getString(R.string.start_date),
            convertLongToDate(rawPaper.getOpDateBegin()), this);
        datePickerBox.show();

      } else if (btn == endDateBtn) {
        dateType = 2;
        datePickerBox.initWithDate(context.getString(R.string.end_date),
            convertLongToDate(rawPaper.getOpDateEnd()), this);
        datePickerBox.show();

      }
    } catch (Throwable t) {
      exceptionHandler.handlerException(t);
    }
  }

  @Override
  public boolean pickDate(Date date) {
    if (1 == dateType) {
      // The start is moved to the day's zero time, and the end to the day's last time, so the
      // range covers both whole days.
      Date startDate = DateUtils.getZeroTime(date);
      rawPaper.setOpDateBegin(startDate.getTime());
      startDateBtn.setText(DateUtils.DATE_FORMAT.format(startDate));

    } else if (2 == dateType) {
      Date endDate = DateUtils.getLastTime(date);
      // The end-versus-start check runs before the end is stored or shown, and only when a start
      // already exists.
      if (rawPaper.getOpDateBegin() != null) {
        Assert.isEndDateNotAfterStartDate(new Date(rawPaper.getOpDateBegin()),
            endDate,
            context.getString(R.string.date_end_to_start_tip));
      }
      rawPaper.setOpDateEnd(endDate.getTime());
      endDateBtn.setText(DateUtils.DATE_FORMAT.format(endDate));
    }

    // It returns true on every path that finishes.
    return true;
  }

  @Override
  public void finishSelect(NameItemVO data) {

  }

  @Override
  protected void startSearch() {
    // The keyword is trimmed, and a blank entry becomes null, so an empty box removes the keyword
    // filter.
    String keyword = String.valueOf(keyWordInput.getContent()).trim();
    if (StringUtils.isNotBlank(keyword)) {
      rawPaper.setKeyword(keyword);
    } else {
      rawPaper.setKeyword(null);
    }
    // The list reloads only after the filter on rawPaper has been updated.
    rawPaperListView.initDataView();
  }

  @Override
  public void clean() {
    // The displayed fields are cleared, and so are the dates on rawPaper.
    keyWordInput.setContent("");
    // The keyword on rawPaper keeps its value until startSearch reads the now empty box.
    rawPaper.setOpDateBegin(null);
    rawPaper.setOpDateEnd(null);
    startDateBtn.setText("");
    endDateBtn.setText("");
  }
}
