/*
 * A search panel for purchase papers that writes a keyword and an operation-date range into the
 * shared RawPaper query, then asks the bound list view to reload. initWithRawPaper must run before
 * any click, date pick, search or clean, because each of these uses rawPaper. The two date buttons
 * open the inherited date picker with this object as its IDatePick callback. dateType records
 * which button opened the picker, so that pickDate knows which bound to write. Dates are stored on
 * the query as epoch milliseconds.
 */
package com.elnolin.rerp.rawbook.purchasepaper.box;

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

public class PurchasePaperSearchBox extends RawPaperSearchBox implements IDatePick {

	private ItemEditText keyWordInput;

	private Button startDateBtn;
	private Button endDateBtn;

	/**
	 * Tracks which button opened the picker: 1 means the start date and 2 means the end date.
	 * onClick sets it before showing the picker, and pickDate reads it.
	 */
	private short dateType = 1;

	/** 搜索 */
	public PurchasePaperSearchBox(RawApplication application,
			Platform platform, Activity context,
			LayoutInflater inflater, FrameLayout globalContainer) {
		super(application, platform, context, inflater, globalContainer);
	}

	public void initMainView() {
		// The layout is inflated before super.initMainView(), so boxView already holds this panel
		// when the base step runs.
		boxView = inflater.inflate(R.layout.purchasepaper_search_view, null);
		super.initMainView();

		keyWordInput = (ItemEditText) boxView.findViewById(R.id.input_keyword);
		startDateBtn = (Button) boxView.findViewById(R.id.btn_start_date);
		endDateBtn = (Button) boxView.findViewById(R.id.btn_end_date);

		// searchBtn and exitBtn are inherited fields, rebound here to this layout's buttons.
		searchBtn = (Button) boxView.findViewById(R.id.btn_start_search);
		exitBtn = (Button) boxView.findViewById(R.id.btn_exit);
	}

	protected void initButtonEvent() {
		super.initButtonEvent();
		// Both date buttons share this object's onClick, which tells them apart by reference.
		startDateBtn.setOnClickListener(this);
		endDateBtn.setOnClickListener(this);
	}

	private void initDataView() {
		// When no paper is bound, the widgets keep whatever text they already show.
		if (null != rawPaper) {

			keyWordInput.setContent(rawPaper.getKeyword());

			if (null != rawPaper.getOpDateBegin()) {
				// A stored bound is epoch milliseconds, formatted with DATE_FORMAT; an unset bound
				// blanks the button.
				startDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateBegin())));
			} else {
				startDateBtn.setText("");
			}

			if (null != rawPaper.getOpDateEnd()) {
				endDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateEnd())));
			} else {
				endDateBtn.setText("");
			}
		}
	}

	public void initWithRawPaper(RawPaper rawPaper, RawPaperListView rawPaperListView) {

		this.rawPaper = rawPaper;
		this.rawPaperListView = rawPaperListView;

		initDataView();
	}

	public void onClick(View v) {
		// super handles the inherited buttons first. The cast assumes only Buttons use this
		// listener, and any throwable raised here, including one from an unbound rawPaper, goes to
		// the exception handler.
		super.onClick(v);

		try {

			Button btn = (Button) v;

			if (btn == startDateBtn) {

				dateType = 1;

				// The picker opens on the currently stored start bound and calls back pickDate on
				// this object.
				datePickerBox.initWithDate(context.getString(R.string.start_date),
						this.convertLongToDate(rawPaper.getOpDateBegin()),
						this);

				datePickerBox.show();

			} else if (btn == endDateBtn) {

				dateType = 2;

				datePickerBox.initWithDate(context.getString(R.string.end_date),
						this.convertLongToDate(rawPaper.getOpDateEnd()),
						this);

				datePickerBox.show();

			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	public boolean pickDate(Date date) {

		// A start pick passes through getZeroTime, and an end pick through getLastTime, before the
		// value is stored and shown. The method returns true in both cases.
		if (1 == dateType) {

			Date startDate = DateUtils.getZeroTime(date);
			rawPaper.setOpDateBegin(startDate.getTime());

			startDateBtn.setText(DateUtils.DATE_FORMAT.format(startDate));

		} else if (2 == dateType) {
			Date endDate = DateUtils.getLastTime(date);

			if (rawPaper.getOpDateBegin() != null) {
				// The end date is checked against the start only when a start exists. If Assert
				// throws, the end value is neither stored nor displayed.
				Assert.isEndDateNotAfterStartDate(
						new Date(rawPaper.getOpDateBegin()),
						endDate,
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
		// The keyword is trimmed, and blank input stores null rather than an empty string. After
		// that the bound list view reloads.
		String keyword = String.valueOf(keyWordInput.getContent()).trim();
		if (StringUtils.isNotBlank(keyword)) {
			rawPaper.setKeyword(keyword);
		} else {
			rawPaper.setKeyword(null);
		}

		this.rawPaperListView.initDataView();
	}

	public void clean() {
		// Only the date bounds are cleared on the model here; the model keyword keeps its old
		// value until the next startSearch overwrites it.
		keyWordInput.setContent("");
		rawPaper.setOpDateBegin(null);
		rawPaper.setOpDateEnd(null);
		startDateBtn.setText("");
		endDateBtn.setText("");
	}
}
