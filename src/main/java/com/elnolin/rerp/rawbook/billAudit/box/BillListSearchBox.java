/*
 * Implements the search panel for the bill list opened during bill auditing, shown as an overlay
 * added to a shared FrameLayout. It holds the search criteria: keyword, start and end date, bill
 * kind and bill status. Clicking the date, kind or status button opens the app-wide date picker or
 * option box with this object as the callback. pickDate and finishSelect then store the chosen
 * value and update the button text. The search button hides the panel and passes the criteria to
 * the BillListView, so setBillListView must be called before any search.
 */
package com.elnolin.rerp.rawbook.billAudit.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.client.IDatePick;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Constants;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.billAudit.BillListView;
import com.elnolin.rerp.rawbook.common.DatePickerBox;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.DateUtils;
import com.elnolin.rerp.vo.NameItemVO;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 单据审核时查看的单据列表的搜索框
 */
public class BillListSearchBox implements IView, View.OnClickListener, IDatePick,
		ISingleSelect {
	private LayoutInflater inflater;
	private View boxView;

	private ItemEditText keyWordInput;
	private Button startDateBtn, endDateBtn, kindBtn, statusBtn;
	private Button searchBtn, exitBtn;

	private Activity context;
	private BillListView billListView;

	private OptionBox optionBox;
	private DatePickerBox datePickerBox;
	private IExceptionHandler exceptionHandler;
	private FrameLayout globalContainer;

	/**
	 * These fields record which button opened the shared picker or option box, so the single
	 * callback knows which criterion to update.
	 */
	private short dateType = START_DATE, selectType = SELECT_BILL_TYPE;
	// 以下是搜索参数
	private short kind = RawPaper.RAWPAPER_ALL;
	private short status = RawPaper.RAWPAPER_ALL;
	/**
	 * Dates are stored as strings in DateUtils.DATE_FORMAT and parsed back whenever they seed the
	 * picker or are compared.
	 */
	private String startDate, endDate, keyword;

	public static final short START_DATE = 1, END_DATE = 2;
	public static final short SELECT_BILL_TYPE = 1, SELECT_BILL_STATE = 2;

	public BillListSearchBox(RawApplication app, Platform platform,
			Activity context, LayoutInflater inflater,
			FrameLayout globalContainer) {
		this.context = context;
		this.inflater = inflater;
		this.globalContainer = globalContainer;

		// The option box and date picker come from the application's register and are shared with
		// other views. For that reason they are re-initialised with this object as the listener
		// each time one is opened.
		this.optionBox = app.getMainBoxRegister().getOptionBox();
		this.datePickerBox = app.getMainBoxRegister().getDatePickerBox();
		this.exceptionHandler = platform.getExceptionHandler();
		init();
	}

	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	@Override
	public void initMainView() {
		this.boxView = this.inflater.inflate(R.layout.bill_list_search_view,
				null);
		// The panel is inflated once and added to the global container. show and hide only change
		// its visibility and z-order, so its criteria survive between openings.
		this.globalContainer.addView(this.boxView);

		this.keyWordInput = (ItemEditText) this.boxView
				.findViewById(R.id.input_keyword);
		this.startDateBtn = (Button) this.boxView
				.findViewById(R.id.btn_start_date);
		this.endDateBtn = (Button) this.boxView.findViewById(R.id.btn_end_date);
		this.kindBtn = (Button) this.boxView.findViewById(R.id.btn_kind);
		this.statusBtn = (Button) this.boxView.findViewById(R.id.btn_state);
		this.searchBtn = (Button) this.boxView
				.findViewById(R.id.btn_start_search);
		this.exitBtn = (Button) this.boxView.findViewById(R.id.btn_exit);
	}

	private void initButtonEvent() {
		this.startDateBtn.setOnClickListener(this);
		this.endDateBtn.setOnClickListener(this);
		this.kindBtn.setOnClickListener(this);
		this.statusBtn.setOnClickListener(this);
		this.searchBtn.setOnClickListener(this);
		this.exitBtn.setOnClickListener(this);
	}

	private void initDataView() {
		// initDataView depends on the views found in initMainView, which is why it runs only after
		// the constructor has called init.
		this.keyWordInput.setContent(this.keyword);
		this.startDateBtn.setText(this.startDate);
		this.endDateBtn.setText(this.endDate);
		this.kindBtn.setText(Constants.getKindName(this.kind));
		this.statusBtn.setText(Constants.getStatusName(this.status));
	}

	@Override
	public void onClick(View view) {
		try {
			// Each view registered for clicks here is a Button. Any exception, such as a
			// ParseException from a stored date, falls through to the handler below.
			Button button = (Button) view;
			Date date;

			if (button == exitBtn) {
				hide();
			} else if (button == searchBtn) {
				// The panel is hidden before the search starts, so the list refreshes behind a
				// panel that is already dismissed.
				hide();
				startSearch();
			} else if (button == startDateBtn) {
				// 选择开始日期:如果已经选择了结束日期，则开始日期不能晚于结束日期
				this.dateType = START_DATE;
				if (StringUtils.isNotBlank(this.startDate)) {
					date = DateUtils.DATE_FORMAT.parse(this.startDate);
				} else {
					// 默认为当前日期
					date = new Date();
				}

				// The picker reports the chosen date back through pickDate, and dateType tells
				// that method which field the date is for.
				this.datePickerBox.initWithDate(
						this.context.getString(R.string.start_date), date, this);
				this.datePickerBox.show();
			} else if (button == endDateBtn) {
				this.dateType = END_DATE;
				if (StringUtils.isNotBlank(this.endDate)) {
					date = DateUtils.DATE_FORMAT.parse(this.endDate);
				} else {
					// 默认为当前日期
					date = new Date();
				}

				this.datePickerBox.initWithDate(
						this.context.getString(R.string.end_date), date, this);
				this.datePickerBox.show();
			} else if (button == kindBtn) {
				// 单据类别
				this.selectType = SELECT_BILL_TYPE;
				// Re-binding the shared option box to this listener comes first, so finishSelect
				// arrives here. The current kind is then passed as the preselected id.
				this.optionBox.init(this);
				this.optionBox.initDataView(
						Constants.kindEnum,
						String.valueOf(this.kind),
						this.context.getString(R.string.bill_type));
				this.optionBox.show();
			} else if (button == statusBtn) {
				// 单据状态
				this.selectType = SELECT_BILL_STATE;
				this.optionBox.init(this);
				this.optionBox.initDataView(
						Constants.statusEnum,
						String.valueOf(this.status),
						this.context.getString(R.string.bill_state));
				this.optionBox.show();
			}
		} catch (Throwable exception) {
			this.exceptionHandler.handlerException(exception);
		}
	}

	@Override
	public boolean pickDate(Date date) {
		try {
			// If the assertion fails, control jumps to the catch block before startDate is
			// assigned. The previous start date and button text are kept, and pickDate returns
			// false.
			if (START_DATE == this.dateType) {
				if (StringUtils.isNotBlank(this.endDate)) {
					// 如果结束日期已经选择,则校验开始日期不能晚于结束日期
					Assert.isStartDateNotAfterEndDate(date,
							DateUtils.DATE_FORMAT.parse(this.endDate),
							this.context
									.getString(R.string.date_start_to_end_tip));
				}

				this.startDate = DateUtils.DATE_FORMAT.format(date);
				this.startDateBtn.setText(this.startDate);
			} else if (END_DATE == this.dateType) {
				// Like the start-date branch, this tests for blank.
				if (StringUtils.isNotBlank(this.startDate)) {
					// 先选择开始日期,则结束日期不能早于开始日期
					Assert.isStartDateNotAfterEndDate(
							DateUtils.DATE_FORMAT.parse(this.startDate), date,
							this.context
									.getString(R.string.date_end_to_start_tip));
				}

				// The end date is committed only after passing the same ordering check as the
				// start date, this time with the arguments reversed.
				this.endDate = DateUtils.DATE_FORMAT.format(date);
				this.endDateBtn.setText(this.endDate);
			}

			return true;
		} catch (Throwable exception) {
			// 日期校验失败时交给异常处理器
			this.exceptionHandler.handlerException(exception);
			return false;
		}
	}

	@Override
	public void finishSelect(NameItemVO data) {
		if (SELECT_BILL_TYPE == this.selectType) {
			// The option id is parsed with Short.valueOf, so it must be a numeric string. A
			// NumberFormatException is not caught in this method.
			this.kind = Short.valueOf(data.getId());
			this.kindBtn.setText(data.getName());
		} else if (SELECT_BILL_STATE == this.selectType) {
			this.status = Short.valueOf(data.getId());
			this.statusBtn.setText(data.getName());
		}
	}

	private void hide() {
		// INVISIBLE keeps the panel's layout space and leaves every field and stored criterion
		// intact for the next show.
		this.boxView.setVisibility(View.INVISIBLE);
	}

	public void show() {
		this.boxView.bringToFront();
		this.boxView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each argument overwrites the matching criterion, and initDataView then pushes all of them
	 * into the views. A null date shows as blank text, and the date buttons then default the
	 * picker to today.
	 */
	public void initWithData(String keyword, String startDate, String endDate,
			short kind, short status) {
		this.keyword = keyword;
		this.kind = kind;
		this.status = status;
		this.startDate = startDate;
		this.endDate = endDate;

		// 设置view显示数据
		this.initDataView();
	}

	@Override
	public void setVisibility(int visibility) {
		this.boxView.setVisibility(visibility);
	}

	public void startSearch() {
		// The keyword is read from the input only at search time, so typing without pressing
		// search never changes the stored keyword.
		this.keyword = String.valueOf(this.keyWordInput.getContent());
		// Both dates are passed as formatted strings and may be null if the user never picked one.
		this.billListView.startSearch(this.keyword, this.startDate,
				this.endDate, this.kind, this.status);
	}

	public void setBillListView(BillListView billListView) {
		this.billListView = billListView;
	}

}
