/*
 * A keyword search screen for raw materials. A small on-screen keyboard types into searchTxt, and
 * the search button runs a remote lookup on a worker thread. Results are then paged, 12 at a time,
 * into a fixed pool of item views split over two columns. rawInfos, pageNo and pageCount are
 * shared by renderRawInfoView, fillRawData and movePage. setRawDetailView must be called before
 * results render or checkDetail runs, since both use rawDetailView. The return button hands
 * control back to the module's book view.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.raw.vo.RawPaperPage;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.common.SmallKeyboardView;
import com.elnolin.rerp.rawbook.item.RawBookSearchItem;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RawBookSearchView implements IView, View.OnClickListener,
		IKeyboardInput {

	/**
	 * Page size. The item pool is the same size, so every slot index fillRawData computes (0 to
	 * 11) has a view.
	 */
	private static final int RAW_NUM_PER_PAGE = 12;

	private static final int RAW_ITEM_NUM = RAW_NUM_PER_PAGE;

	private RawApplication application;
	private Platform platform;
	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout dataContainer;

	private IExceptionHandler exceptionHandler;
	private ProgressBox progressBox;

	private IRawService rawService;
	private ObjectMapper objectMapper;

	private View rawSearchView;
	private Button returnBtn;
	private LinearLayout leftListContainer;
	private LinearLayout rightListContainer;
	private List<RawBookSearchItem> rawItems = new ArrayList<RawBookSearchItem>();

	private LinearLayout keyWordContainer;
	private SmallKeyboardView keyboardView;
	private TextView searchTxt;
	private Button clearBtn;
	private Button searchBtn;

	private LinearLayout pageNoContainer;
	private TextView pageNoTxt;
	private Button prevBtn;
	private Button nextBtn;

	/**
	 * Both values count from 1.
	 */
	private int pageCount = 1;
	private int pageNo = 1;

	private RawInfo[] rawInfos;
	private List<String> rawIds = new ArrayList<String>();
	private RawInfo rawInfo;

	private RawDetailView rawDetailView;

	private RawPaperPage rawPaperPage;
	private RawModule rawModule;

	public RawBookSearchView(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout dataContainer, RawModule rawModule) {
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.dataContainer = dataContainer;

		this.rawModule = rawModule;

		this.exceptionHandler = platform.getExceptionHandler();
		this.progressBox = application.getMainBoxRegister().getProgressBox();

		this.rawService = platform.getBeanFactory().getBean(IRawService.class);
		this.objectMapper = platform.getObjectMapper();

		// The views are built inside the constructor, so all collaborators must be assigned before
		// init() runs.
		this.init();
	}

	public void init() {
		initMainView();
		initButtonEvent();

		initRawListView();
	}

	public void initMainView() {
		rawSearchView = inflater.inflate(R.layout.raw_book_search_view, null);
		dataContainer.addView(rawSearchView);

		returnBtn = (Button) rawSearchView.findViewById(R.id.btn_return);

		searchBtn = (Button) rawSearchView.findViewById(R.id.btn_search);

		leftListContainer = (LinearLayout) rawSearchView
				.findViewById(R.id.left_list_container);
		rightListContainer = (LinearLayout) rawSearchView
				.findViewById(R.id.right_list_container);

		keyWordContainer = (LinearLayout) rawSearchView
				.findViewById(R.id.keyword_container);

		// This object is passed as the keyboard's IKeyboardInput target, and the keyboard is bound
		// to searchTxt just below.
		keyboardView = new SmallKeyboardView(application, inflater,
				keyWordContainer, (short) 1, this);

		searchTxt = (TextView) rawSearchView.findViewById(R.id.txt_search);

		keyboardView.setInputItem(searchTxt);

		pageNoContainer = (LinearLayout) rawSearchView
				.findViewById(R.id.page_no_container);

		pageNoTxt = (TextView) rawSearchView.findViewById(R.id.txt_page_no);

		prevBtn = (Button) rawSearchView.findViewById(R.id.btn_prev);
		nextBtn = (Button) rawSearchView.findViewById(R.id.btn_next);

		clearBtn = (Button) rawSearchView.findViewById(R.id.btn_clear);

	}

	private void initRawListView() {
		for (int i = 0; i < RAW_ITEM_NUM; i++) {
			RawBookSearchItem rawItem = new RawBookSearchItem(platform,
					inflater, this);
			rawItems.add(rawItem);

			// Even slots go to the left column and odd slots to the right, so a page of 5 results
			// puts 3 rows on the left and 2 on the right.
			if (i % 2 == 0) {
				leftListContainer.addView(rawItem.getItemView());
			} else {
				rightListContainer.addView(rawItem.getItemView());
			}
		}
	}

	private void fillRawData() {
		// The paging controls are refreshed even when there are no results to draw.
		refreshPageNoStatus();

		if (null == rawInfos || rawInfos.length <= 0) {
			return;
		}

		// The detail pane always shows the overall first result, whichever page is displayed.
		renderFirstRawInfoView(rawInfos[0]);

		int index = 0;
		RawBookSearchItem rawItem = null;
		// The limit is min(pageNo * 12, length). For example, with 30 results on page 3, i runs
		// from 24 to 29 and fills slots 0 to 5; slots 6 to 11 stay hidden from the earlier reset.
		int limit = pageNo * RAW_NUM_PER_PAGE < rawInfos.length ? (pageNo * RAW_NUM_PER_PAGE)
				: rawInfos.length;
		for (int i = (pageNo - 1) * RAW_NUM_PER_PAGE; i < limit; i++) {

			index = i - (pageNo - 1) * RAW_NUM_PER_PAGE;
			rawItem = rawItems.get(index);

			renderRawItemView(rawItem, rawInfos[i]);
		}
	}

	private void renderRawItemView(RawBookSearchItem rawItem, RawInfo rawInfo) {
		rawItem.initWithRawInfo(rawInfo);
	}

	private void renderFirstRawInfoView(RawInfo rawInfo) {
		rawDetailView.initWithRawInfo(rawInfo);
	}

	private void refreshPageNoStatus() {
		// Prev is hidden on page 1 and next is hidden on the last page, so with a single page both
		// are hidden.
		if (1 == pageNo) {
			prevBtn.setVisibility(View.INVISIBLE);
		} else {
			prevBtn.setVisibility(View.VISIBLE);
		}

		if (pageNo == pageCount) {
			nextBtn.setVisibility(View.INVISIBLE);
		} else {
			nextBtn.setVisibility(View.VISIBLE);
		}

		if (0 == pageCount) {
			pageNoContainer.setVisibility(View.INVISIBLE);
			pageNoTxt.setVisibility(View.INVISIBLE);
		}

		// The text reads, for example, "2/3".
		pageNoTxt.setText(new StringBuilder(String.valueOf(pageNo)).append("/")
				.append(pageCount).toString());
	}

	private void initButtonEvent() {
		returnBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		clearBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		Button btn = (Button) v;
		if (btn == returnBtn) {
			rawModule.switchBookView();

			clearSearchTxt();

		} else if (btn == searchBtn) {
			confirmInput();

		} else if (btn == prevBtn) {
			movePage(-1);
		} else if (btn == nextBtn) {
			movePage(1);
		} else if (btn == clearBtn) {
			clearSearchTxt();
		}
	}

	private void movePage(int step) {
		// There is no range check here. pageNo stays in range only because refreshPageNoStatus
		// hides the prev and next buttons at the ends, and invisible views receive no clicks.
		pageNo += step;

		// All slots are hidden first so that slots past the new page's last result do not show
		// rows from the previous page.
		resetRawListView();

		fillRawData();
	}

	private void resetRawListView() {
		for (RawBookSearchItem rawItem : rawItems) {
			rawItem.setVisibility(View.INVISIBLE);
		}
	}

	private void clearSearchTxt() {

		searchTxt.setText("");
		// The clear button hides once the text is empty; letterInput shows it again when text is
		// typed.
		clearBtn.setVisibility(View.INVISIBLE);
	}

	public void confirmInput() {
		// Blank input is ignored without any message.
		if (inputValidated()) {
			final String keyword = String.valueOf(searchTxt.getText());

			// Reveals the paging bar and list columns that initView hid.
			pageNoContainer.setVisibility(View.VISIBLE);
			pageNoTxt.setVisibility(View.VISIBLE);

			leftListContainer.setVisibility(View.VISIBLE);
			rightListContainer.setVisibility(View.VISIBLE);

			doSearch(keyword);

		}
	}

	private void doSearch(final String keyword) {
		// The remote call runs off the UI thread through ThreadUtils, and rendering is posted back
		// with runOnUiThread. If the call fails or reports no success, nothing is rendered and the
		// old results stay on screen. Any throwable goes to the handler, and the finally block
		// always hides the progress box.
		ThreadUtils.run(new Runnable() {
			public void run() {
				try {
					progressBox.show();

					RemoteResult remoteResult = rawService
							.findRawInfosByKeyword(keyword);

					if (null != remoteResult && remoteResult.isSuccess()) {
						// Jackson turns the result data into a RawInfo array.
						final RawInfo[] raws = objectMapper.readValue(
								remoteResult.getData(), RawInfo[].class);

						if (null != raws) {
							context.runOnUiThread(new Runnable() {
								public void run() {
									renderRawInfoView(raws);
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

	private void renderRawInfoView(RawInfo[] raws) {
		try {
			resetRawListView();

			rawInfos = raws;
			// pageCount is the result count divided by 12, rounded up, with a minimum of 1. For
			// example, 0 results give 1 page, 24 give 2 and 25 give 3.
			if (0 == rawInfos.length) {
				pageCount = 1;
			} else {
				if (0 == rawInfos.length % RAW_NUM_PER_PAGE) {
					pageCount = rawInfos.length / RAW_NUM_PER_PAGE;
				} else {
					pageCount = rawInfos.length / RAW_NUM_PER_PAGE + 1;
				}
			}
			// Every new search starts again at page 1.
			pageNo = 1;

			fillRawData();

		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	private boolean inputValidated() {
		String keyword = String.valueOf(searchTxt.getText());
		return StringUtils.isNotBlank(keyword);
	}

	public void letterInput() {

		// The clear button is visible exactly when the typed text is non-blank.
		String input = String.valueOf(searchTxt.getText());
		if (StringUtils.isNotBlank(input)) {
			clearBtn.setVisibility(View.VISIBLE);
		} else {
			clearBtn.setVisibility(View.INVISIBLE);
		}
	}

	public void setVisibility(int visibility) {
		rawSearchView.setVisibility(visibility);
	}

	public void checkDetail(RawInfo rawInfo) {
		// Shows the given RawInfo in the detail pane; this needs setRawDetailView to have been
		// called.
		rawDetailView.initWithRawInfo(rawInfo);
	}

	public void initView() {
		// Resets the screen to its pre-search look. The previous rawInfos and item contents stay
		// in place, but their containers are hidden.
		searchTxt.setText("");

		clearBtn.setVisibility(View.INVISIBLE);

		prevBtn.setVisibility(View.INVISIBLE);
		nextBtn.setVisibility(View.INVISIBLE);

		pageNoContainer.setVisibility(View.INVISIBLE);
		pageNoTxt.setVisibility(View.INVISIBLE);

		leftListContainer.setVisibility(View.INVISIBLE);
		rightListContainer.setVisibility(View.INVISIBLE);
	}

	public void setRawDetailView(RawDetailView rawDetailView) {
		this.rawDetailView = rawDetailView;
	}
}
