/*
 * Provides the search box for loss reports: a keyword field and start and end date buttons, all
 * backed by a shared RawPaper that acts as the query. initWithRawPaper must run first, since it
 * supplies that RawPaper and the list view and copies their values onto the screen. The date
 * buttons open the date picker and set dateType so pickDate knows which bound to store.
 * startSearch writes the keyword into the RawPaper and asks the list view to reload, while clean
 * empties the criteria.
 */
package com.elnolin.rerp.rawbook.losspaper.box;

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

public class LossPaperSearchBox extends RawPaperSearchBox implements
		IDatePick {

	private ItemEditText keyWordInput;
	private Button startDateBtn;
	private Button endDateBtn;
	
	/**
	 * Remembers which date button opened the picker, since pickDate receives only the date.
	 */
	private short dateType = START_DATE;
	
	private static final short START_DATE = 1;
	private static final short END_DATE = 2;
	
	public LossPaperSearchBox(RawApplication application,Platform platform, Activity context, LayoutInflater inflater,
			FrameLayout globalContainer) {
		super(application, platform, context, inflater, globalContainer);
	}

	@Override
	public void initMainView() {
		boxView = inflater.inflate(R.layout.losspaper_search_view, null);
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
	
	/**
	 * Dates are stored as epoch milliseconds and shown through DateUtils.DATE_FORMAT.
	 */
	private void initDataView() {
		// The keyword, start date and end date are restored from rawPaper. A null rawPaper leaves
		// the views untouched.
		if (rawPaper != null) {
			keyWordInput.setContent(rawPaper.getKeyword());
			if (rawPaper.getOpDateBegin() != null) {
				startDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateBegin().longValue())));
			} else {
				startDateBtn.setText("");
			}
			if (rawPaper.getOpDateEnd() != null) {
				endDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateEnd().longValue())));
			} else {
				endDateBtn.setText("");
			}
		}
	}
	
	@Override
	public void initWithRawPaper(RawPaper rawPaper,
			RawPaperListView rawPaperListView) {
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
				// Relies on rawPaper set by initWithRawPaper; a null rawPaper throws here and the
				// exception goes to exceptionHandler.
				datePickerBox.initWithDate(context.getString(R.string.start_date), convertLongToDate(rawPaper.getOpDateBegin()), this);
				datePickerBox.show();
			} else if (btn == endDateBtn) {
				dateType = END_DATE;
				datePickerBox.initWithDate(context.getString(R.string.end_date), convertLongToDate(rawPaper.getOpDateEnd()), this);
				datePickerBox.show();
			} 
		} catch(Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	@Override
	public boolean pickDate(Date date) {
		if (START_DATE == dateType) {
			Date startDate = DateUtils.getZeroTime(date);
			rawPaper.setOpDateBegin(startDate.getTime());
			startDateBtn.setText(DateUtils.DATE_FORMAT.format(startDate));
		} else if (END_DATE == dateType) {
			Date endDate = DateUtils.getLastTime(date);
			if (rawPaper.getOpDateBegin() != null) {
				Assert.isEndDateNotAfterStartDate(new Date(rawPaper.getOpDateBegin()), endDate, context.getString(R.string.date_end_to_start_tip));
			}
			rawPaper.setOpDateEnd(endDate.getTime());
			endDateBtn.setText(DateUtils.DATE_FORMAT.format(endDate));
		}
		return true;
	}

	@Override
	public void finishSelect(NameItemVO data) {
	
	}

	@Override
	protected void startSearch() {
		// The keyword is trimmed, and a blank one is stored as null. The dates were already
		// written to rawPaper when they were picked.
		String keyword = String.valueOf(keyWordInput.getContent()).trim();
		if (StringUtils.isNotBlank(keyword)) {
			rawPaper.setKeyword(keyword);
		} else {
			rawPaper.setKeyword(null);
		}
		
		// The list view reloads after the criteria change, picking up the updated rawPaper.
		rawPaperListView.initDataView();
	}

	@Override
	public void clean() {
		// The visible text is cleared, along with any dates stored in rawPaper.
		keyWordInput.setContent("");
		// Clearing does not start a new search; the list reloads only on the next startSearch.
		rawPaper.setOpDateBegin(null);
		rawPaper.setOpDateEnd(null);
		startDateBtn.setText("");
		endDateBtn.setText("");
	}

}
