/*
 * Shows one page of raw papers filtered by status and search fields, loading pages off the UI
 * thread and mirroring the first record and the current selection into a RawPaperDetailView.
 * Construction runs init, which binds the widgets inside listView, registers this object as the
 * click listener and lets the subclass create the list items. Status tabs, the search box and the
 * paging buttons all change the shared rawPaper filter or the page number and then call
 * renderPaperView. renderPaperView fetches and parses on a worker thread and applies only the
 * newest result on the UI thread through refreshPageNoInfo and renderListView.
 */
package com.elnolin.rerp.rawbook.rawpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.raw.vo.RawPaperPage;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperSearchBox;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RawPaperListView implements IView, IDataInit, View.OnClickListener {

	protected RawApplication application;
	protected Platform platform;
	protected MainActivity context;
	protected LayoutInflater inflater;
	protected FrameLayout dataContainer;
	protected ObjectMapper objectMapper;
	protected IRawPaperService rawPaperService;
	protected IExceptionHandler exceptionHandler;
	protected ProgressBox progressBox;
	protected RawPaperDetailView rawPaperDetailView;

	protected View listView;
	protected LinearLayout contentList;
	protected TextView pageNoTxt;
	protected Button notPassedBtn;
	protected Button unsubmitBtn;
	protected Button waitSubmitBtn;
	protected Button auditPassBtn;
	protected Button searchBtn;
	protected Button prevBtn;
	protected Button nextBtn;

	protected RawPaperSearchBox rawPaperSearchBox;

	protected RawPaperPage rawPaperPage;
	/**
	 * Counter of started loads, written by renderPaperView and read back inside the UI-thread
	 * callback; volatile keeps the latest value visible across the two threads.
	 */
	private volatile int latestRequestId;
	/**
	 * Filled by the subclass in initListItem; renderListView reads item 0 and up to NOTE_NUM items
	 * by index, so it must hold at least as many items as the records shown, or get throws.
	 */
	protected List<RawPaperListItem> rawPaperListItems;
	protected final int pageSize = 8;
	protected int pageNo = 1;
	/**
	 * Filter object sent to the service on every load; the tabs set its status, and the search box
	 * receives this same instance in initMainView, so changes made there apply on the next load.
	 */
	protected RawPaper rawPaper;
	protected int pageCount = 1;
	protected RawPaperListItem currentNoteItem;

	/**
	 * Upper bound on the list items filled from one page of records.
	 */
	protected static final int NOTE_NUM = 11;

	/**
	 * Status values that pick the detail view mode in renderListView; the tabs also set 1 and 9,
	 * which fall to the default mode there.
	 */
	protected final static short NO_COMMIT = 0;
	protected final static short NOPASS_VERIFY = 2;

	public RawPaperListView(RawApplication application, Platform platform,
							MainActivity context, LayoutInflater inflater,
							FrameLayout dataContainer) {
		rawPaperListItems = new ArrayList<RawPaperListItem>();
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.dataContainer = dataContainer;

		this.objectMapper = platform.getObjectMapper();
		this.rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
		this.exceptionHandler = platform.getExceptionHandler();
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		this.rawPaperSearchBox = application.getRawBoxRegister().getRawPaperSearchBox(this.getClass());
		// Called from the constructor, so overrides of initMainView and initListItem run before
		// the subclass's own field initializers and constructor body.
		init();
	}

	@Override
	public void init() {
		// Order matters: the buttons must be looked up before initButtonEvent registers listeners
		// on them.
		initMainView();
		initButtonEvent();
		initListItem();
	}

	@Override
	public void initMainView() {
		// listView is not assigned in this class and must be non-null here, because
		// ViewGroup.addView rejects a null child; an overriding initMainView has to set it before
		// this runs.
		this.dataContainer.addView(listView);
		contentList = (LinearLayout) listView.findViewById(R.id.content_list);
		pageNoTxt = (TextView) listView.findViewById(R.id.txt_page_no);
		unsubmitBtn = (Button) listView.findViewById(R.id.btn_unsubmit);
		waitSubmitBtn = (Button) listView.findViewById(R.id.btn_wait_submit);
		auditPassBtn = (Button) listView.findViewById(R.id.btn_audit_pass);
		notPassedBtn = (Button) listView.findViewById(R.id.btn_not_passed);
		searchBtn = (Button) listView.findViewById(R.id.btn_search);
		prevBtn = (Button) listView.findViewById(R.id.btn_prev);
		nextBtn = (Button) listView.findViewById(R.id.btn_next);
		// Starts on the first status tab (0) with no other filter, and hands that same filter
		// object to the search box.
		rawPaper = new RawPaper();
		rawPaper.setStatus(NO_COMMIT);
		rawPaperSearchBox.initWithRawPaper(rawPaper, this);
	}



	@Override
	public void initDataView() {
		// Any reload from here, including each tab click, restarts at page 1 with the current
		// filter.
		pageNo = 1;
		renderPaperView(rawPaper, pageNo);
	}

	public void renderPaperView(final RawPaper rawPaper, final int currentPageNo) {
		// Each call takes a new id, and a response whose id is no longer the latest is dropped, so
		// rapid tab or page clicks can't show an older page over a newer one.
		final int requestId = ++latestRequestId;
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult remoteResult = rawPaperService.getRawPaperList(rawPaper, currentPageNo);
					// A null or unsuccessful result leaves the last shown page and list untouched.
					if (remoteResult != null && remoteResult.isSuccess()) {
						// Parsed on the worker thread. rawPaperPage is set on the UI thread only if
						// no newer load has started since.
						final RawPaperPage loadedPage = objectMapper.readValue(
								remoteResult.getData(), RawPaperPage.class);
						if (loadedPage != null) {
							context.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (requestId != latestRequestId) {
										return;
									}
									rawPaperPage = loadedPage;
									refreshPageNoInfo();
									renderListView();
								}
							});
						}
					}
				} catch (Throwable e) {
					// Failures from the service call, the parsing and showing the progress box all
					// go to exceptionHandler.
					exceptionHandler.handlerException(e);
				} finally {
					// Runs after success, failure or exception, so the box is hidden even when no
					// UI callback was posted.
					progressBox.hide();
				}
			}
		});
	}

	private void renderListView() {
		// All items start hidden and deselected; items not refilled below keep that state.
		resetListView();
		if(rawPaperPage!=null){
			RawPaper[] rawPaper = rawPaperPage.getRecords();
			List<RawPaper> rawPapers = Arrays.asList(rawPaper);
			if (rawPapers != null && !rawPapers.isEmpty()) {
				// The detail view mode follows the filter status: 0 uses the no-commit view, 2 the
				// wait view, and any other status the plain view.
				if (this.rawPaper.getStatus().equals(NO_COMMIT)) {
					rawPaperDetailView.switchNoCommitView();
				} else if(this.rawPaper.getStatus().equals(NOPASS_VERIFY)){
					rawPaperDetailView.switchWaitView();
				}else{
					rawPaperDetailView.switchView();
				}
				// The first item and first record are selected by default, which requires item 0
				// to exist.
				currentNoteItem = rawPaperListItems.get(0);
				currentNoteItem.setSelected(true);
				rawPaperDetailView.initWithRawPaper(rawPapers.get(0));
				// Example: 5 records fill items 0 to 4, while 15 records fill only items 0 to 10.
				int limit = rawPapers.size() < NOTE_NUM ? rawPapers.size()
						: NOTE_NUM;
				for (int i = 0; i < limit; i++) {
					rawPaperListItems.get(i).initWithData(rawPapers.get(i));
				}
			} else {
				// No records on this page: the detail view is cleared, and status 0 gets its own
				// no-record view.
				rawPaperDetailView.reset();
				rawPaperDetailView.resetRawpaperDetailView();
				if(this.rawPaper.getStatus().equals(NO_COMMIT)){
					rawPaperDetailView.switchNoRecordView();
				}else{
					rawPaperDetailView.switchView();
				}
			}
		}
	}

	public void resetQueryCondition(){
		// Clears only the search fields; the status chosen by the tabs is kept.
		rawPaper.setKeyword(null);
		rawPaper.setOpDateBegin(null);
		rawPaper.setOpDateEnd(null);
		rawPaper.setWarehouseId(null);
		rawPaper.setSupplyId(null);
	}
	
	private void resetListView() {
		for (RawPaperListItem rawPaperListItem : rawPaperListItems) {
			rawPaperListItem.setSelected(false);
			rawPaperListItem.setVisibility(View.INVISIBLE);
		}
	}

	private void refreshPageNoInfo() {
		// Both paging buttons start hidden and are shown only when a neighbouring page exists.
		prevBtn.setVisibility(View.INVISIBLE);
		nextBtn.setVisibility(View.INVISIBLE);
		if (rawPaperPage != null) {
			// An empty result can report 0 pages; it is stored as 1, so the label reads e.g. 1/1
			// instead of 1/0.
			if(rawPaperPage.getPageCount()==0){
				rawPaperPage.setPageCount(1);
			}
			pageNoTxt.setText(new StringBuilder().append(rawPaperPage.getShowPage()).append("/")
					.append(rawPaperPage.getPageCount()).toString());
			// Example: showPage 3 of 5 gives 3/5 with both buttons visible, while page 1 of 1
			// shows neither.
			if (rawPaperPage.getShowPage() > 1) {
				prevBtn.setVisibility(View.VISIBLE);
			}
			if (rawPaperPage.getShowPage() < rawPaperPage.getPageCount()) {
				nextBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Every view this listener is registered on in initButtonEvent is a Button; any other
			// view would throw here and reach the exception handler.
			Button btn = (Button) v;
			if (btn == unsubmitBtn) {
				// Each tab branch paints the clicked tab with its down drawable and white text and
				// the others with up drawables and black text, then sets that tab's status and
				// reloads from page 1.
				unsubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_lft_down);
				waitSubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_up);
				notPassedBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_up);
				auditPassBtn.setBackgroundResource(R.drawable.btn_tabbar_rgt_up);
				unsubmitBtn.setTextColor(context.getResources().getColor(R.color.font_white));
				waitSubmitBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				notPassedBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				auditPassBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				rawPaper.setStatus(NO_COMMIT);
				initDataView();
			} else if (btn == waitSubmitBtn) {
				unsubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_lft_up);
				waitSubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_down);
				notPassedBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_up);
				auditPassBtn.setBackgroundResource(R.drawable.btn_tabbar_rgt_up);
				unsubmitBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				waitSubmitBtn.setTextColor(context.getResources().getColor(R.color.font_white));
				notPassedBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				auditPassBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				rawPaper.setStatus((short)1);
				initDataView();
			} else if (btn == notPassedBtn) {
				unsubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_lft_up);
				waitSubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_up);
				notPassedBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_down);
				auditPassBtn.setBackgroundResource(R.drawable.btn_tabbar_rgt_up);
				unsubmitBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				waitSubmitBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				notPassedBtn.setTextColor(context.getResources().getColor(R.color.font_white));
				auditPassBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				rawPaper.setStatus(NOPASS_VERIFY);
				initDataView();
			} else if (btn == auditPassBtn) {
				unsubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_lft_up);
				waitSubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_up);
				notPassedBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_up);
				auditPassBtn.setBackgroundResource(R.drawable.btn_tabbar_rgt_down);
				unsubmitBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				waitSubmitBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				notPassedBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				auditPassBtn.setTextColor(context.getResources().getColor(R.color.font_white));
				rawPaper.setStatus((short)9);
				initDataView();
			} else if (btn == searchBtn) {
				rawPaperSearchBox.show();
				rawPaperSearchBox.clean();
			} else if (btn == prevBtn) {
				// Paging is bounded only by the visibility of prevBtn and nextBtn set in
				// refreshPageNoInfo.
				moveToPage(-1);
			} else if (btn == nextBtn) {
				moveToPage(1);
			}
		} catch (Throwable e) {
			// Exceptions from any branch, including the cast above, go to exceptionHandler instead
			// of reaching the click dispatcher.
			exceptionHandler.handlerException(e);
		}
	}

	private void moveToPage(int step) {
		// Does nothing until a page has loaded; the target comes from the loaded page's showPage
		// rather than pageNo, e.g. showPage 3 with step -1 requests page 2.
		if (rawPaperPage != null) {
			pageNo = rawPaperPage.getShowPage() + step;
			renderPaperView(rawPaper, pageNo);
		}
	}

	private void initButtonEvent() {
		unsubmitBtn.setOnClickListener(this);
		waitSubmitBtn.setOnClickListener(this);
		auditPassBtn.setOnClickListener(this);
		notPassedBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void setVisibility(int visibility) {
		listView.setVisibility(visibility);
	}

	public void selectCurrentItem(RawPaperListItem rawPaperListItem) {
		// Null if no item has been selected yet; otherwise the previous item is cleared so only
		// one stays selected.
		if (currentNoteItem != null) {
			currentNoteItem.setSelected(false);
		}
		currentNoteItem = rawPaperListItem;
		currentNoteItem.setSelected(true);
		rawPaperDetailView.initWithRawPaper(rawPaperListItem.getRawPaper());
	}

	/**
	 * Must fill rawPaperListItems; it runs from init during construction, after the widgets are
	 * bound and the listeners are set.
	 */
	protected abstract void initListItem();
	
	/**
	 * Must be called before any load completes, since renderListView and selectCurrentItem use
	 * this view without a null check.
	 */
	public void setRawPaperDetailView(RawPaperDetailView rawPaperDetailView) {
		this.rawPaperDetailView = rawPaperDetailView;
	}
	
}
