/*
 * Shows one page of audit bills in a fixed column of eleven reusable rows and passes the chosen
 * bill to a BillDetailView. The filters (keyword, date range, kind, status) and the page number
 * are kept in fields. The status tabs, startSearch and the prev/next buttons each change that
 * state and then call renderPaperView. That method fetches the page on a worker thread, parses it
 * into rawPaperPage, and hands drawing back to the UI thread, which refreshes the page controls
 * and fills the rows. setBillDetailView must be called before a page renders or a row is selected,
 * because both use the detail view without a null check.
 */
package com.elnolin.rerp.rawbook.billAudit;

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
import com.elnolin.rerp.rawbook.billAudit.box.BillListSearchBox;
import com.elnolin.rerp.rawbook.billAudit.item.BillListItem;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillListView implements IView, IDataInit, View.OnClickListener {
	
	/**
	 * Rows are built once and reused for every page; if a page has more records than this, only
	 * the first eleven are shown.
	 */
	private static final int NOTE_NUM = 11;

	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout viewContainer;
	private View listView;
	private LinearLayout contentList;
	private BillListSearchBox billListSearchBox;
	private TextView pageNoTxt;
	private Button waitSubmitBtn;
	private Button auditPassBtn;
	private Button notPassedBtn;
	private Button prevBtn;
	private Button nextBtn;
	private Button searchBtn;
	private BillDetailView billDetailView;
	/**
	 * The row currently highlighted; selectCurrentItem clears its highlight before moving to
	 * another row.
	 */
	private BillListItem currentBillItem;
	private ProgressBox progressBox;
	private IExceptionHandler exceptionHandler;
	
	private IRawPaperService rawPaperService;
	private ObjectMapper objectMapper;
	private RawPaper rawPaper;
	/**
	 * The last page parsed from the server; moveToPage steps from its show page, so paging does
	 * nothing until a page has loaded.
	 */
	private RawPaperPage rawPaperPage;
	private short kind = RawPaper.RAWPAPER_ALL;
	/**
	 * Starts at 1, the same value the wait-submit tab sets.
	 */
	private short status = 1;
	private String keyword;
	private String startDate;
	private String endDate;
	private int currentPageNo = 1;
	
	private List<BillListItem> billListItems = new ArrayList<BillListItem>();

	@Override
	public void setVisibility(int visibility) {
		listView.setVisibility(visibility);
	}

	public BillListView(RawApplication application, Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout viewContainer) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.viewContainer = viewContainer;
		objectMapper = platform.getObjectMapper();
		rawPaperService = platform.getBeanFactory().getBean(IRawPaperService.class);
		this.billListSearchBox = application.getRawBoxRegister().getBillListSearchBox(getClass());
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		exceptionHandler = platform.getExceptionHandler();
		// init runs inside the constructor, so building this object already inflates the layout
		// and adds it to the container.
		init();
	}
	
	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}
	
	@Override
	public void initMainView() {
		// Inflated with no parent and then added to the container explicitly.
		listView = inflater.inflate(R.layout.bill_list_view, null);
		viewContainer.addView(listView);
		contentList = (LinearLayout)listView.findViewById(R.id.content_list);
		pageNoTxt = (TextView)listView.findViewById(R.id.txt_page_no);
		waitSubmitBtn = (Button)listView.findViewById(R.id.btn_wait_submit);
		auditPassBtn = (Button)listView.findViewById(R.id.btn_audit_pass);
		notPassedBtn = (Button)listView.findViewById(R.id.btn_not_passed);
		prevBtn = (Button)listView.findViewById(R.id.btn_prev);
		nextBtn = (Button)listView.findViewById(R.id.btn_next);
		searchBtn = (Button)listView.findViewById(R.id.btn_search);
		
		rawPaper = new RawPaper();
		rawPaper.setStatus((short) 1);
		BillListItem billListItem;
		// Every row starts hidden and unselected; renderListView fills rows only when a page
		// arrives.
		for(int i = 0; i < NOTE_NUM; ++i){
			billListItem = new BillListItem(inflater, this);
			billListItem.setVisibility(View.INVISIBLE);
			billListItem.setSelected(false);
			contentList.addView(billListItem.getItemView());
			billListItems.add(billListItem);
		}
		
		billListSearchBox.setBillListView(this);
	}
	
	private void initButtonEvent() {
		waitSubmitBtn.setOnClickListener(this);
		auditPassBtn.setOnClickListener(this);
		notPassedBtn.setOnClickListener(this);
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}
	
	@Override
	public void initDataView() {
		// Paging always restarts at page 1, so a new filter or a tab switch never keeps a page
		// number that may not exist.
		currentPageNo = 1;
		renderPaperView(keyword, startDate, endDate, kind, status, currentPageNo);
	}
	
	/**
	 * All five filters are stored before the reload, so later paging and tab switches keep using
	 * them.
	 */
	public void startSearch(String keyword, String startDate, String endDate, short kind, short status){
		this.keyword = keyword;
		this.startDate = startDate;
		this.endDate = endDate;
		this.kind = kind;
		this.status = status;
		initDataView();
	}
	
	/**
	 * The arguments are final so the worker runnable can capture them; opDate carries the start
	 * date.
	 */
	private void renderPaperView(final String keyword, final String opDate, final String endDate, final short kind, final short status, final int currentPageNo){
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					// hide sits in the finally block, so the progress box closes even when the
					// call or the parse throws.
					progressBox.show();
					RemoteResult result = rawPaperService.getRawPaperAudit(keyword, opDate, endDate, kind, status, currentPageNo);
					// A null or failed result changes nothing on screen, and the previous page
					// stays visible.
					if (result != null && result.isSuccess()) {
						rawPaperPage = objectMapper.readValue(result.getData(),
								RawPaperPage.class);
						if (rawPaperPage != null) {
							// Android views must be changed on the UI thread, so refreshing and
							// row filling are posted there.
							context.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									refreshPageNoInfo();
									renderListView();
								}
							});
						}
					}
				} catch (Throwable t) {
					exceptionHandler.handlerException(t);
				} finally {
					progressBox.hide();
				}
			}
		});
	}
	
	/**
	 * Example: showPage 3 with step -1 requests page 2. The step starts from the server's show
	 * page, not from currentPageNo.
	 */
	private void moveToPage(int step){
		if(rawPaperPage != null){
			currentPageNo = rawPaperPage.getShowPage() + step;
			renderPaperView(keyword, startDate, endDate, kind, status, currentPageNo);
		}
	}
	
	private void renderListView() {
		// Hides and deselects every row first, so rows from a longer previous page don't stay on
		// screen, and drops the detail's paper, so an empty page leaves no bill to audit.
		resetListView();
		billDetailView.initWithRawPaper(null);
		if(rawPaperPage == null){
			return;
		}
		RawPaper[] rawPaper = rawPaperPage.getRecords();
		List<RawPaper> rawPapers = Arrays.asList(rawPaper);
		if(rawPapers == null || rawPapers.isEmpty()){
			return;
		}
		// The first record is selected and shown in the detail by default.
		currentBillItem = billListItems.get(0);
		currentBillItem.setSelected(true);
		billDetailView.initWithRawPaper(rawPapers.get(0));
		// Example: 4 records fill rows 0 to 3, and rows 4 to 10 stay hidden from the reset above.
		int limit = NOTE_NUM;
		if(rawPapers.size() < NOTE_NUM){
			limit = rawPapers.size();
		}
		for(int i = 0; i < limit; ++i){
			billListItems.get(i).initWithData(rawPapers.get(i));
		}
	}
	
	private void resetListView(){
		for(BillListItem billListItem : billListItems){
			billListItem.setSelected(false);
			billListItem.setVisibility(View.INVISIBLE);
		}
	}
	
	private void refreshPageNoInfo(){
		// Both buttons are hidden first, then each is shown only if a page exists in its
		// direction. Page 1 of 3 shows only next, 3 of 3 shows only prev, and 1 of 1 shows
		// neither.
		prevBtn.setVisibility(View.INVISIBLE);
		nextBtn.setVisibility(View.INVISIBLE);
		if(rawPaperPage == null){
			return;
		}
		// Shows text such as "2/5".
		pageNoTxt.setText(new StringBuilder().append(rawPaperPage.getShowPage()).append("/").append(rawPaperPage.getPageCount()).toString());
		if(rawPaperPage.getShowPage() > 1){
			prevBtn.setVisibility(View.VISIBLE);
		}
		if(rawPaperPage.getShowPage() < rawPaperPage.getPageCount()){
			nextBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Puts the given paper in the detail without changing which row is highlighted.
	 */
	public void checkDetail(RawPaper data) {
		billDetailView.initWithRawPaper(data);
	}

	/**
	 * Buttons are matched by identity. Each status tab restyles all three tabs so only the clicked
	 * one looks pressed, sets status (1, 2 or 9), reloads from page 1, and switches the detail to
	 * view, edit or finish mode.
	 */
	public void onClick(View v) {
		try {
			Button btn = (Button)v;
			if (btn == waitSubmitBtn) {
				waitSubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_lft_down);
				notPassedBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_up);
				auditPassBtn.setBackgroundResource(R.drawable.btn_tabbar_rgt_up);
				waitSubmitBtn.setTextColor(context.getResources().getColor(R.color.font_white));
				notPassedBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				auditPassBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				this.status = 1;
				initDataView();
				billDetailView.switchViewMode();
			}
			else if (btn == notPassedBtn) {
				waitSubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_lft_up);
				notPassedBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_down);
				auditPassBtn.setBackgroundResource(R.drawable.btn_tabbar_rgt_up);
				waitSubmitBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				notPassedBtn.setTextColor(context.getResources().getColor(R.color.font_white));
				auditPassBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				this.status = 2;
				initDataView();
				billDetailView.switchEditMode();
			}
			else if (btn == auditPassBtn) {
				waitSubmitBtn.setBackgroundResource(R.drawable.btn_tabbar_lft_up);
				notPassedBtn.setBackgroundResource(R.drawable.btn_tabbar_mid_up);
				auditPassBtn.setBackgroundResource(R.drawable.btn_tabbar_rgt_down);
				waitSubmitBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				notPassedBtn.setTextColor(context.getResources().getColor(R.color.font_black));
				auditPassBtn.setTextColor(context.getResources().getColor(R.color.font_white));
				this.status = 9;
				initDataView();
				billDetailView.switchFinishMode();
			}
			else if (btn == prevBtn) {
				moveToPage(-1);
			}
			else if (btn == nextBtn) {
				moveToPage(1);
			}
			else if (btn == searchBtn) {
				// The search box is pre-filled with the current filters before it opens.
				billListSearchBox.initWithData(keyword, startDate, endDate, kind, status);
				billListSearchBox.show();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	public void setBillDetailView(BillDetailView billDetailView) {
		this.billDetailView = billDetailView;
	}

	/**
	 * Moves the highlight from the old row to this one and shows this row's paper in the detail.
	 */
	public void selectCurrentItem(BillListItem billListItem) {
		if(currentBillItem != null){
			currentBillItem.setSelected(false);
		}
		currentBillItem = billListItem;
		currentBillItem.setSelected(true);
		billDetailView.initWithRawPaper(billListItem.getRawPaper());
	}

}
