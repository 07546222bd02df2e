/*
 * Shows a paged list of current stock records in eleven reused row slots, with a title naming the
 * chosen warehouse and kind, and drives a separate detail view. The constructor inflates the
 * layout into the container and wires the buttons. initDataView resets the filters to "0" with the
 * "all" labels and loads page 1. render asks the storage service for a page on a background
 * thread, parses its JSON data into a CurrentStorePage, and posts the page label and row updates
 * to the UI thread. setStorageTotalDetailView must be called before the first page arrives,
 * because renderListView writes to that view.
 */
package com.elnolin.rerp.rawbook.storage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IStorageService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.raw.vo.CurrentStorePage;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.storage.box.StorageSearchBox;
import com.elnolin.rerp.rawbook.storage.item.StorageTotalListItem;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageTotalListView implements IView, IDataInit, View.OnClickListener {

	/**
	 * 每页显示11条
	 */
	private static final int NOTE_NUM = 11;

	/**
	 * Page number used only when moveToPage runs before any page has loaded. It starts at 1, and
	 * startSearch never resets it.
	 */
	private int currentPageNo = 1;
	
	private LinearLayout contentList;

	private Button searchBtn;

	private Button prevBtn;

	private Button nextBtn;

	private TextView titleTxt;

	private TextView pageNoTxt;

	private LayoutInflater inflater;

	private ObjectMapper objectMapper;

	/**
	 * Last page parsed from the service. It is written on the worker thread and read on the UI
	 * thread. It stays null until a load succeeds and is left as it was when the result is null or
	 * unsuccessful.
	 */
	private CurrentStorePage currentStorePage;

	/**
	 * Fixed pool of NOTE_NUM rows built once in initMainView. Each page reuses these rows instead
	 * of adding or removing views.
	 */
	private List<StorageTotalListItem> storageTotalListItems = new ArrayList<StorageTotalListItem>();

	private FrameLayout viewContainer;

	private View listView;

	private ProgressBox progressBox;

	private IExceptionHandler exceptionHandler;

	private MainActivity context;

	private IStorageService storageService;

	private StorageSearchBox storageSearchBox;

	private StorageTotalDetailView storageTotalDetailView;

	private String keyword;

	/**
	 * Set to "0" together with the "all" label by initDataView. Otherwise it holds whatever the
	 * search box passed to startSearch.
	 */
	private String kindRawId;
	
	private String kindRawName;

	private String warehouseId;
	
	private String warehouseName;

	/**
	 * Row that is currently highlighted. renderListView sets it to slot 0 on every non-empty page,
	 * and selectCurrentItem reads it to clear the old highlight.
	 */
	private StorageTotalListItem currentStorageTotalItem;

	public StorageTotalListView(RawApplication app, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout viewContainer) {
		this.context = context;
		this.inflater = inflater;
		this.viewContainer = viewContainer;
		objectMapper = platform.getObjectMapper();
		progressBox = app.getMainBoxRegister().getProgressBox();
		exceptionHandler = platform.getExceptionHandler();
		storageService = platform.getBeanFactory().getBean(IStorageService.class);
		storageSearchBox = app.getRawBoxRegister().getStorageSearchBox(this.getClass());
		storageSearchBox.setStorageTotalListView(this);
		// Runs last because initMainView needs the inflater and container already assigned, and
		// initButtonEvent needs the buttons that initMainView finds.
		init();
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#init()
	 */
	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#initMainView()
	 */
	@Override
	public void initMainView() {
		listView = inflater.inflate(R.layout.storage_total_list_view, null);
		viewContainer.addView(listView);
		contentList = (LinearLayout) listView.findViewById(R.id.total_storage_list_content_list);
		titleTxt = (TextView) listView.findViewById(R.id.txt_title);
		pageNoTxt = (TextView) listView.findViewById(R.id.txt_page_no);
		prevBtn = (Button) listView.findViewById(R.id.btn_prev);
		nextBtn = (Button) listView.findViewById(R.id.btn_next);
		searchBtn = (Button) listView.findViewById(R.id.btn_search);
		// All slots start hidden and unselected. Later a page only fills as many slots as it has
		// records.
		for (int i=0; i < NOTE_NUM; i++) {
			StorageTotalListItem storageTotalListItem = new StorageTotalListItem(inflater, this);
			storageTotalListItem.setVisibility(View.INVISIBLE);
			storageTotalListItem.setSelected(false);
			contentList.addView(storageTotalListItem.getItemView());
			storageTotalListItems.add(storageTotalListItem);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IDataInit#initDataView()
	 */
	@Override
	public void initDataView() {
		keyword = null;
		kindRawId = "0";
		kindRawName = context.getString(R.string.all_sort);
		warehouseId = "0";
		warehouseName = context.getString(R.string.all);
		// render returns at once and loads on a worker thread, so the title is set before the data
		// arrives.
		render(keyword, kindRawId, warehouseId, 1);
		initSearchView(warehouseName, kindRawName);
	}

	private void initSearchView(String warehouseText, String kindText) {
		// String.valueOf turns a null name into "null" instead of throwing. For example, warehouse
		// "A" and kind "B" give "A,B".
		titleTxt.setText(new StringBuilder(String.valueOf(warehouseText)).append(",").append(kindText).toString());
	}

	private void initButtonEvent() {
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}

	/**
	 * 请求列表数据
	 */
	private void render(final String keyword, final String kindRawId, final String warehouseId, final int currentPageNo) {
		// 在后台线程请求数据,回写的时候需要运行在UI线程上,所以需要调用runOnUiThread方法
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				// The progress box is shown and hidden from the worker thread. The finally block
				// hides it after success, an unsuccessful result, or any exception.
				try {
					progressBox.show();
					RemoteResult remoteResult = storageService.getStorageList(keyword, kindRawId, warehouseId, currentPageNo);
					// A null or unsuccessful result leaves the list and page label exactly as they
					// were.
					if (remoteResult != null && remoteResult.isSuccess()) {
						currentStorePage = objectMapper.readValue(remoteResult.getData(), CurrentStorePage.class);
						if (currentStorePage != null) {
							// Widgets are touched only inside runOnUiThread, since this code runs
							// on a background thread.
							context.runOnUiThread(new Runnable() {
								public void run() {
									refreshPageNoInfo();
									renderListView();
								}
							});
						}
					}
				} catch (Throwable t) {
					// Any Throwable, including a JSON parse failure, goes to the shared exception
					// handler.
					exceptionHandler.handlerException(t);
				} finally {
					progressBox.hide();
				}
			}
		});
	}

	/**
	 * 页面更新回写
	 */
	private void renderListView() {
		resetListView();
		// For a non-empty page, the first record is selected and shown in the detail view. With 4
		// records, slots 0–3 are filled and slots 4–10 stay hidden from resetListView. With 15
		// records, only the first 11 are shown.
		if (currentStorePage.getRecords() != null && currentStorePage.getRecords().length > 0) {
			List<CurrentStore> currentStores = Arrays.asList(currentStorePage.getRecords());
			if (currentStores != null && !currentStores.isEmpty()) {
				currentStorageTotalItem = storageTotalListItems.get(0);
				currentStorageTotalItem.setSelected(true);
				storageTotalDetailView.initWithCurrentStore(currentStores.get(0));
				int limit = currentStores.size() < NOTE_NUM ? currentStores.size() : NOTE_NUM;
				for (int i=0; i < limit; i++) {
					storageTotalListItems.get(i).initWithData(currentStores.get(i));
				}
			}
		} else {
			// An empty page clears the detail view, and resetListView has already hidden every
			// slot.
			storageTotalDetailView.reset();
		}
	}

	private void resetListView() {
		for (StorageTotalListItem storageTotalListItem : storageTotalListItems) {
			storageTotalListItem.setSelected(false);
			storageTotalListItem.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新页码信息
	 */
	private void refreshPageNoInfo() {
		// Both buttons are hidden first and shown again only when a neighbouring page exists. For
		// example, page 1 of 3 shows "1/3" with only next visible, and page 3 of 3 leaves only
		// prev visible.
		prevBtn.setVisibility(View.INVISIBLE);
		nextBtn.setVisibility(View.INVISIBLE);
		if (currentStorePage != null) {
			pageNoTxt.setText(new StringBuilder(String.valueOf(currentStorePage.getShowPage())).append("/").append(currentStorePage.getPageCount()).toString());
			if (currentStorePage.getShowPage() > 1) {
				prevBtn.setVisibility(View.VISIBLE);
			}
			if (currentStorePage.getShowPage() < currentStorePage.getPageCount()) {
				nextBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		try {
			// The cast holds because initButtonEvent registers this listener on buttons only.
			Button btn = (Button) v;
			if (btn == prevBtn) {
				moveToPage(-1);
			} else if (btn == nextBtn) {
				moveToPage(+1);
			} else if (btn == searchBtn) {
				// The current filters are passed so the search box opens prefilled.
				storageSearchBox.initWithData(keyword, warehouseId, warehouseName, kindRawId, kindRawName);
				storageSearchBox.show();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * Called by the search box. It stores the new filters, retitles the view in the same
	 * "warehouse,kind" form, and always reloads from page 1.
	 */
	public void startSearch(String keyword, String warehouseId, String warehouseName, String kindRawId, String kindRawName) {
		this.keyword = keyword;
		this.warehouseId = warehouseId;
		this.warehouseName = warehouseName;
		this.kindRawId = kindRawId;
		this.kindRawName = kindRawName;
		titleTxt.setText(new StringBuilder(String.valueOf(warehouseName)).append(",").append(kindRawName).toString());
		render(keyword, kindRawId, warehouseId, 1);
	}

	private void moveToPage(int direction) {
		// The target page is the last shown page plus the direction. For example, when page 2 is
		// showing, next requests page 3. When no page has loaded, the stored currentPageNo is sent
		// as is.
		if (currentStorePage != null) {
			currentPageNo = currentStorePage.getShowPage() + direction;
		}
		render(keyword, kindRawId, warehouseId, currentPageNo);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#setVisibility(int)
	 */
	@Override
	public void setVisibility(int visibility) {
		listView.setVisibility(visibility);
	}

	public void setStorageListView(StorageListView storageListView) {
	}

	public void setStorageTotalDetailView(StorageTotalDetailView storageTotalDetailView) {
		this.storageTotalDetailView = storageTotalDetailView;
	}

	/**
	 * Moves the highlight from the previous row to the given row and loads that row's record into
	 * the detail view.
	 */
	public void selectCurrentItem(StorageTotalListItem currentStoreItem) {
		if (currentStoreItem != null) {
			currentStorageTotalItem.setSelected(false);
		}
		currentStorageTotalItem = currentStoreItem;
		currentStorageTotalItem.setSelected(true);
		storageTotalDetailView.initWithCurrentStore(currentStoreItem.getCurrentStore());
	}

}
