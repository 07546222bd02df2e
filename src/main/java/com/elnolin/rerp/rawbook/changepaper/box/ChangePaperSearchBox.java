/*
 * Runs the search panel for change papers: a keyword field plus a start and end date, all kept in
 * the shared rawPaper that the list view also uses. Each date button opens the date picker and
 * records in dateType which date it is for. pickDate, called back through IDatePick, then stores
 * the chosen date in rawPaper and on the button. startSearch writes the keyword and asks the list
 * view to reload, and clean clears the fields.
 */
package com.elnolin.rerp.rawbook.changepaper.box;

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

public class ChangePaperSearchBox extends RawPaperSearchBox implements
		IDatePick {
	/**
	 * Values of dateType; pickDate uses it to decide whether a picked date is the start or the
	 * end.
	 */
	private static final short START_DATE = 1;
	private static final short END_DATE = 2;
	private short dateType = START_DATE;
	private ItemEditText keyWordInput;
	private Button startDateBtn;
	private Button endDateBtn;

	public ChangePaperSearchBox(RawApplication application, Platform platform,
			Activity context, LayoutInflater inflater,
			FrameLayout globalContainer) {
		super(application, platform, context, inflater, globalContainer);
	}

	public void initMainView() {
		this.boxView = inflater.inflate(R.layout.changepaper_search_view, null);
		super.initMainView();
		this.keyWordInput = (ItemEditText) boxView
				.findViewById(R.id.input_keyword);
		this.startDateBtn = (Button) boxView.findViewById(R.id.btn_start_date);
		this.endDateBtn = (Button) boxView.findViewById(R.id.btn_end_date);
		// The search and exit buttons are inherited fields, bound here to this layout's views.
		this.searchBtn = (Button) boxView.findViewById(R.id.btn_start_search);
		this.exitBtn = (Button) boxView.findViewById(R.id.btn_exit);
	}

	protected void initButtonEvent() {
		super.initButtonEvent();
		this.startDateBtn.setOnClickListener(this);
		this.endDateBtn.setOnClickListener(this);
	}

	/**
	 * A null rawPaper leaves the fields untouched. The start and end dates are refreshed from
	 * rawPaper here.
	 */
	private void initDataView() {
		if (rawPaper != null) {
			this.keyWordInput.setContent(rawPaper.getKeyword());
			if (rawPaper.getOpDateBegin() != null) {
				startDateBtn.setText(DateUtils.DATE_FORMAT
						.format(new Date(rawPaper.getOpDateBegin())));
			} else {
				startDateBtn.setText("");
			}
			if (rawPaper.getOpDateEnd() != null) {
				endDateBtn.setText(DateUtils.DATE_FORMAT
						.format(new Date(rawPaper.getOpDateEnd())));
			} else {
				endDateBtn.setText("");
			}
		}
	}

	/**
	 * Call this before any click or search, since those methods use rawPaper and rawPaperListView
	 * without a null check.
	 */
	public void initWithRawPaper(RawPaper rawPaper,
			RawPaperListView rawPaperListView) {
		this.rawPaper = rawPaper;
		this.rawPaperListView = rawPaperListView;
		initDataView();
	}

	public void onClick(View v) {
		super.onClick(v);
		try {
			Button btn = (Button) v;
			if (btn == startDateBtn) {
				dateType = START_DATE;
				// The picker opens on the date already stored for this end of the range and
				// reports back to this box.
				this.datePickerBox.initWithDate(
						context.getString(R.string.start_date),
						convertLongToDate(rawPaper.getOpDateBegin()),
						ChangePaperSearchBox.this);
				this.datePickerBox.show();
			} else if (btn == endDateBtn) {
				dateType = END_DATE;
				this.datePickerBox.initWithDate(
						context.getString(R.string.end_date),
						convertLongToDate(rawPaper.getOpDateEnd()),
						ChangePaperSearchBox.this);
				this.datePickerBox.show();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * The start date passes through getZeroTime and the end date through getLastTime before either
	 * is stored. The end date is checked against a stored start before it is saved, so if that
	 * check throws, neither rawPaper nor the button changes. Returns true when it finishes.
	 */
	public boolean pickDate(Date date) {
		if (START_DATE == dateType) {
			Date startDate = DateUtils.getZeroTime(date);
			rawPaper.setOpDateBegin(startDate.getTime());
			startDateBtn.setText(DateUtils.DATE_FORMAT.format(startDate));
		} else if (END_DATE == dateType) {
			Date endDate = DateUtils.getLastTime(date);
			if (rawPaper.getOpDateBegin() != null) {
				Assert.isEndDateNotAfterStartDate(new Date(
						rawPaper.getOpDateBegin()), endDate,
						context.getString(R.string.date_end_to_start_tip));
			}
			rawPaper.setOpDateEnd(endDate.getTime());
			endDateBtn.setText(DateUtils.DATE_FORMAT.format(endDate));
		}
		return true;
	}

	public void finishSelect(NameItemVO data) {
	}

	protected void startSearch() {
		// A blank or whitespace-only keyword is stored as null rather than as an empty string.
		String keyword = String.valueOf(keyWordInput.getContent()).trim();
		if (StringUtils.isNotBlank(keyword)) {
			rawPaper.setKeyword(keyword);
		} else {
			rawPaper.setKeyword(null);
		}
		rawPaperListView.initDataView();
	}

	/**
	 * The keyword is cleared only in the input field; rawPaper keeps its old keyword until the
	 * next startSearch.
	 */
	public void clean() {
		keyWordInput.setContent("");
		rawPaper.setOpDateBegin(null);
		rawPaper.setOpDateEnd(null);
		startDateBtn.setText("");
		endDateBtn.setText("");
	}

}
