/*
 * Base for a search panel laid over a shared container. The constructor gathers the services and
 * the shared option, date-picker and progress boxes, then attaches the panel and wires its exit
 * and search buttons. Exit only hides the panel, while search hides it and hands off to the
 * subclass's startSearch. prepareOptionView fetches a name list from the config service through
 * ThreadUtils, then fills and shows the shared option box on the UI thread with this panel as the
 * selection target. Subclasses must create boxView and both buttons before the base wiring runs,
 * and must supply clean, startSearch and initWithRawPaper.
 */
package com.elnolin.rerp.rawbook.rawpaper.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IConfigService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.common.DatePickerBox;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.Date;

/**
 * 原料本单查询框
 */
public abstract class RawPaperSearchBox implements IView, View.OnClickListener,
		ISingleSelect {

	/** 选择时间范围-开始时间 */
	protected static final short START_DATE = 0x0001;

	/** 选择时间范围-结束时间 */
	protected static final short END_DATE = 0x0002;

	/** 选择供货商 */
	protected static final short SELECT_SUPPLIER = 0x0001;

	/** 选择仓库 */
	protected static final short SELECT_WAREHOUSE = 0x0002;

	protected RawApplication application;
	protected Platform platform;
	protected Activity context;
	protected LayoutInflater inflater;

	protected RawPaperListView rawPaperListView;
	protected FrameLayout globalContainer;
	protected View boxView;

	protected Button exitBtn, searchBtn;

	protected RawPaper rawPaper;

	protected ObjectMapper objectMapper;

	protected IConfigService configService;

	protected OptionBox optionBox;
	
	protected DatePickerBox datePickerBox;

	protected ProgressBox progressBox;
	
	protected IExceptionHandler exceptionHandler;

	/**
	 * init() is called last, so every dependency field is set before view setup runs. Subclass
	 * field initializers have not run yet at that point, so an overriding initMainView can rely
	 * only on these base fields.
	 */
	public RawPaperSearchBox(RawApplication application, Platform platform, Activity context,
			LayoutInflater inflater, FrameLayout globalContainer) {
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.globalContainer = globalContainer;
		this.objectMapper = platform.getObjectMapper();
		this.configService = platform.getBeanFactory().getBean(
				IConfigService.class);
		this.optionBox = application.getMainBoxRegister().getOptionBox();
		this.datePickerBox = application.getMainBoxRegister().getDatePickerBox();
		this.progressBox = application.getMainBoxRegister().getProgressBox();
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
		// An overriding initMainView must inflate boxView before this line, because addView throws
		// on a null child.
		globalContainer.addView(boxView);
	}

	protected void initButtonEvent() {
		searchBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// Only the two buttons are registered with this listener, so the cast holds. Any
			// failure, including one thrown from startSearch, goes to the exception handler.
			Button btn = (Button) v;
			if (btn == exitBtn) {
				hide();
			} else if (btn == searchBtn) {
				hide();
				startSearch();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	protected void prepareOptionView(final String title, final String originId, final short paramIndex) {

		// The reset happens on the calling thread before the fetch is queued, so it takes effect
		// even when the fetch later fails.
		optionBox.reset();

		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult result = configService.getParam(paramIndex, true);
					// A null or unsuccessful result hides the progress box and shows no options,
					// and no error is reported.
					if (result == null || !result.isSuccess()) {
						progressBox.hide();
						return;
					}
	
					final NameItemVO[] nameItems = objectMapper.readValue(result.getData(), NameItemVO[].class);
	
					// Widget work is posted to the UI thread. The progress box is hidden as soon
					// as this is posted, not after the option box has appeared.
					context.runOnUiThread(new Runnable() {
	
						@Override
						public void run() {
							try {
								// This panel is handed to the shared option box as its
								// ISingleSelect, so the box is bound to whichever panel opened it
								// most recently.
								optionBox.init(RawPaperSearchBox.this);
								optionBox.initDataView(nameItems, originId, title);
								optionBox.show();
							} catch (Throwable t) {
								exceptionHandler.handlerException(t);
							}
						}
					});
	
					progressBox.hide();
				} catch (Throwable t) {
					progressBox.hide();
					exceptionHandler.handlerException(t);
				}
			}
		});

	}
	
	protected Date convertLongToDate(Long time){
		// A null time falls back to the current moment. For example, 0L gives the epoch, while
		// null gives now.
		return time != null ? new Date(time) : new Date();
	}

	public void show() {
		// bringToFront raises the panel above its siblings in the shared container before it is
		// made visible.
		this.boxView.bringToFront();
		this.boxView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// INVISIBLE rather than GONE keeps the panel's layout space reserved.
		this.boxView.setVisibility(View.INVISIBLE);
	}

	public abstract void clean();
	
	@Override
	public void setVisibility(int visibility){
		this.boxView.setVisibility(visibility);
	}

	protected abstract void startSearch();

	/**
	 * 重新填充searchBox信息
	 * 
	 * @param rawPaper
	 * @param rawPaperListView
	 */
	public abstract void initWithRawPaper(RawPaper rawPaper,
			RawPaperListView rawPaperListView);

}
