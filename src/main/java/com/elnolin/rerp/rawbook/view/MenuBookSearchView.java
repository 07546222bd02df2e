/*
 * Provides a keyword search screen for menus, made of a keyboard-driven text field, a fixed grid
 * of reusable result slots and prev/next paging. Construction inflates the layout into the given
 * container, wires the buttons and builds a grid sized by screen width. A search hands a remote
 * menu lookup to ThreadUtils, parses the JSON data into Menu objects, then switches to the UI
 * thread to compute the page count and fill the slots for page 1. The menus array, pageNo,
 * pageCount and the id-to-slot map are shared between rendering and paging. setWareOperView must
 * be called before non-empty results are filled, and setMenuBookView before add or remove.
 */
package com.elnolin.rerp.rawbook.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IMenuService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.common.SmallKeyboardView;
import com.elnolin.rerp.rawbook.utils.DisplayMetricsUtil;
import com.elnolin.rerp.rawbook.view.item.MenuSearchItem;
import com.elnolin.rerp.rawbook.warehouse.WareHouseModule;
import com.elnolin.rerp.rawbook.warehouse.WareOperView;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MenuBookSearchView implements IView, View.OnClickListener, IKeyboardInput {

	private WareHouseModule wareHouseModule;
	private FrameLayout dataContainer;
	private View menuSearchView;
	private ObjectMapper objectMapper;
	private IMenuService menuService;
	private Button returnBtn;
	private Button searchBtn;
	private SmallKeyboardView keyboardView;
	private IExceptionHandler exceptionHandler;
	private TableLayout menuSearchContainer;

	/**
	 * Exact screen widths compared in initMenuSearchView to choose the grid layout; any other
	 * width gets the 1024 layout.
	 */
	protected static final short RESOLUTION_1360 = 1360;
	protected static final short RESOLUTION_1024 = 1024;

	private int COLUMN_NUM = 4;

	private MainActivity context;

	private RawApplication application;

	private List<MenuSearchItem> menuSearchItemList = new ArrayList<MenuSearchItem>();

	private Button nextBtn;

	private Button prevBtn;

	private TextView pageNoTxt;

	private int pageCount = 1;

	private int pageNo = 1;

	private LayoutInflater inflater;

	private LinearLayout keyWordContainer;

	private TextView searchTxt;

	private Button clearBtn;

	private LinearLayout pageNoContainer;

	private MenuBookView menuBookView;

	/**
	 * Maps each menu id shown on the current page to the slot displaying it, and is used only to
	 * sync selection. It is cleared by resetMenuListView and refilled per page; if two menus on a
	 * page share an id, the later slot wins.
	 */
	private Map<String, MenuSearchItem> menuItemMap = new HashMap<String, MenuSearchItem>();

	/**
	 * Last search result, null until the first successful search and kept across page moves.
	 */
	private Menu[] menus;

	private ProgressBox progressBox;

	private WareOperView wareOperView;

	private Platform platform;

	private int ROW_NUM = 4;
	/**
	 * Field initializers run in order, so this evaluates 4 * 4 = 16, but initMenuSearchView always
	 * overwrites it.
	 */
	private int MENU_NUM_PRE_PAGE = ROW_NUM * COLUMN_NUM;

	public MenuBookSearchView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
			FrameLayout dataContainer, WareHouseModule wareHouseModule) {
		this.application = application;
		this.inflater = inflater;
		this.platform = platform;
		this.context = context;
		this.wareHouseModule = wareHouseModule;
		this.dataContainer = dataContainer;
		this.objectMapper = platform.getObjectMapper();
		this.menuService = platform.getBeanFactory().getBean(IMenuService.class);
		this.exceptionHandler = this.platform.getExceptionHandler();
		this.progressBox = this.application.getMainBoxRegister().getProgressBox();

		// init uses the inflater, container, context and platform assigned above, so it has to
		// stay last.
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
		this.initMenuSearchView();
	}

	@Override
	public void initMainView() {
		this.menuSearchView = this.inflater.inflate(R.layout.menu_search_view, null);
		this.dataContainer.addView(this.menuSearchView);
		returnBtn = (Button) this.menuSearchView.findViewById(R.id.btn_return);
		searchBtn = (Button) this.menuSearchView.findViewById(R.id.btn_search);
		this.menuSearchContainer = (TableLayout) this.menuSearchView.findViewById(R.id.menu_search_container);
		this.keyWordContainer = (LinearLayout) this.menuSearchView.findViewById(R.id.keyword_container);

		// Hands this view to the keyboard as its IKeyboardInput, bound to the search text field
		// below.
		this.keyboardView = new SmallKeyboardView(this.application, this.inflater, this.keyWordContainer, (short) 1, this);
		this.searchTxt = (TextView) this.menuSearchView.findViewById(R.id.txt_search);
		this.keyboardView.setInputItem(this.searchTxt);

		this.pageNoContainer = (LinearLayout) this.menuSearchView.findViewById(R.id.page_no_container);
		this.pageNoTxt = (TextView) this.menuSearchView.findViewById(R.id.txt_page_no);
		this.prevBtn = (Button) this.menuSearchView.findViewById(R.id.btn_prev);
		this.nextBtn = (Button) this.menuSearchView.findViewById(R.id.btn_next);
		this.clearBtn = (Button) this.menuSearchView.findViewById(R.id.btn_clear);
	}

	private void initButtonEvent() {
		this.prevBtn.setOnClickListener(this);
		this.nextBtn.setOnClickListener(this);
		this.returnBtn.setOnClickListener(this);
		this.searchBtn.setOnClickListener(this);
		this.clearBtn.setOnClickListener(this);
	}

	/**
	 * Creates ROW_NUM rows of COLUMN_NUM slots, stored in row order in menuSearchItemList: 4 x 8 =
	 * 32 slots at width 1360, 4 x 4 = 16 otherwise. fillMenuData fills only the first
	 * MENU_NUM_PRE_PAGE of them per page, 16 or 8.
	 */
	private void initMenuSearchView() {
		int WIDTH;
		if (RESOLUTION_1360 == DisplayMetricsUtil.getScreenWidth()) {
			this.COLUMN_NUM = 8;
			this.MENU_NUM_PRE_PAGE = 16;
			WIDTH = 810;
		} else if (RESOLUTION_1024 == DisplayMetricsUtil.getScreenWidth()) {
			this.COLUMN_NUM = 4;
			this.MENU_NUM_PRE_PAGE = 8;
			WIDTH = 420;
		} else {
			// 默认1024分辨率
			this.COLUMN_NUM = 4;
			this.MENU_NUM_PRE_PAGE = 8;
			WIDTH = 420;
		}

		for (int i = 0; i < this.ROW_NUM; i++) {
			TableRow row = new TableRow(this.context);
			TableRow.LayoutParams rowParams = new TableRow.LayoutParams(WIDTH, 140);
			row.setLayoutParams(rowParams);

			for (int j = 0; j < this.COLUMN_NUM; j++) {
				MenuSearchItem menuSearchItem = new MenuSearchItem(this.platform, this.inflater, this, this.context);
				row.addView(menuSearchItem.getItemView());
				this.menuSearchItemList.add(menuSearchItem);
			}

			this.menuSearchContainer.addView(row);
		}
	}

	/**
	 * Runs only for a non-blank keyword; blank input leaves the screen as it is. The paging bar
	 * and grid are shown before the search returns, so earlier results stay visible until the
	 * render replaces them.
	 */
	@Override
	public void confirmInput() {
		// 验证输入合法性
		if (!inputValidated()) {
			return;
		}
		String keyword = String.valueOf(searchTxt.getText());
		this.pageNoContainer.setVisibility(View.VISIBLE);
		this.pageNoTxt.setVisibility(View.VISIBLE);

		this.menuSearchContainer.setVisibility(View.VISIBLE);

		this.doSearch(keyword);

	}

	/**
	 * Shows the clear button only while the search field holds non-whitespace text.
	 */
	@Override
	public void letterInput() {
		String input = String.valueOf(this.searchTxt.getText());
		if (StringUtils.isNotBlank(input)) {
			this.clearBtn.setVisibility(View.VISIBLE);
		} else {
			this.clearBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the progress box, calls the remote search and, on a non-null successful result, parses
	 * its data as a JSON array of Menu. A failed or null result renders nothing and leaves the old
	 * results. Any throwable, parse errors included, goes to the exception handler, and the
	 * finally block hides the progress box on every path.
	 */
	private void doSearch(final String keyword) {
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult menuResult = menuService.findMenusByKeyword(keyword);
					if (null != menuResult && menuResult.isSuccess()) {
						Menu[] menus = objectMapper.readValue(menuResult.getData(), Menu[].class);
						renderMenuView(menus);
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
	 * Touches views, so the work is posted to the UI thread. The page count is the ceiling of
	 * length over page size: 17 menus at 8 per page gives 17 % 8 = 1, so 17 / 8 + 1 = 3 pages,
	 * while 16 gives exactly 2. An empty result still counts as one page, so the label reads 1/1
	 * and both arrows hide.
	 */
	private void renderMenuView(final Menu[] menuArr) {
		this.context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				resetMenuListView();
				menus = menuArr;
				if (MenuBookSearchView.this.menus.length != 0) {
					if (MenuBookSearchView.this.menus.length % MENU_NUM_PRE_PAGE == 0) {
						pageCount = MenuBookSearchView.this.menus.length / MENU_NUM_PRE_PAGE;
					} else {
						pageCount = MenuBookSearchView.this.menus.length / MENU_NUM_PRE_PAGE + 1;
					}
				} else {
					pageCount = 1;
				}
				pageNo = 1;
				fillMenuData();
			}

		});
	}

	private boolean inputValidated() {
		String keyword = String.valueOf(this.searchTxt.getText());
		return StringUtils.isNotBlank(keyword);
	}

	@Override
	public void onClick(View v) {
		// The cast relies on only the five buttons registered in initButtonEvent sending clicks
		// here.
		Button btn = (Button) v;
		if (btn == this.returnBtn) {
			// Switches back to the book view and clears the keyword, but keeps the results.
			this.wareHouseModule.switchToBookView();
			clearSearchTxt();
		} else if (btn == this.searchBtn) {
			confirmInput();
		} else if (btn == this.prevBtn) {
			movePage(-1);
		} else if (btn == this.nextBtn) {
			movePage(1);
		} else if (btn == this.clearBtn) {
			clearSearchTxt();
		}
	}

	/**
	 * There is no bounds check here. pageNo stays within 1..pageCount only because
	 * refreshPageNoStatus hides prev on page 1 and next on the last page.
	 */
	private void movePage(int step) {
		this.pageNo += step;
		resetMenuListView();
		fillMenuData();
	}

	/**
	 * With no menus, only the page status is refreshed and every slot stays hidden.
	 */
	private void fillMenuData() {
		refreshPageNoStatus();
		if (this.menus != null && this.menus.length > 0) {
			int limit;
			if (this.pageNo * MENU_NUM_PRE_PAGE < this.menus.length) {
				limit = this.pageNo * MENU_NUM_PRE_PAGE;
			} else {
				limit = this.menus.length;
			}

			// The slot index is the menu index minus the page offset. For 17 menus at 8 per page
			// on page 3, the offset is 16 and limit = min(24, 17) = 17, so menu 16 fills slot 0
			// and the other slots stay hidden from resetMenuListView.
			for (int i = (this.pageNo - 1) * MENU_NUM_PRE_PAGE; i < limit; i++) {
				int index = i - (this.pageNo - 1) * MENU_NUM_PRE_PAGE;
				menuSearchItemList.get(index).initWithMenu(this.menus[i]);
				menuItemMap.put(this.menus[i].getId(), menuSearchItemList.get(index));
			}
			refreshMenuSelectStatus();
		}
	}

	/**
	 * Marks each slot on the current page selected if its menu id is in the WareOperView
	 * selection, else unselected. A null or empty selection returns without touching any slot.
	 */
	private void refreshMenuSelectStatus() {
		Set<String> menuIds = this.wareOperView.getSelectedMenuIds();
		if(menuIds == null || menuIds.isEmpty()){
			return;
		}
		for (String key : menuItemMap.keySet()) {
			if (menuIds.contains(key)) {
				menuItemMap.get(key).setSelected(true);
			} else {
				menuItemMap.get(key).setSelected(false);
			}
		}
	}

	/**
	 * The arrows hide at the ends: page 2 of 3 shows both with the label "2/3", and a single page
	 * hides both.
	 */
	private void refreshPageNoStatus() {
		if (pageNo == 1) {
			prevBtn.setVisibility(View.INVISIBLE);
		} else {
			prevBtn.setVisibility(View.VISIBLE);
		}

		if (pageNo == pageCount) {
			nextBtn.setVisibility(View.INVISIBLE);
		} else {
			nextBtn.setVisibility(View.VISIBLE);
		}

		pageNoTxt.setText(new StringBuilder(String.valueOf(pageNo)).append("/").append(pageCount).toString());
	}

	/**
	 * Must run before refilling. Otherwise slots from a fuller earlier page would stay visible and
	 * stale ids would stay in menuItemMap.
	 */
	private void resetMenuListView() {
		menuItemMap.clear();
		for (MenuSearchItem item : menuSearchItemList) {
			item.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears only the keyword; the results and paging remain.
	 */
	private void clearSearchTxt() {
		this.searchTxt.setText("");
		this.clearBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setVisibility(int visibility) {
		this.menuSearchView.setVisibility(visibility);
	}

	public void setMenuBookView(MenuBookView menuBookView) {
		this.menuBookView = menuBookView;
	}

	/**
	 * Delegates to the MenuBookView from setMenuBookView, which must be set first.
	 */
	public void remove(Menu menu) {
		this.menuBookView.removeItem(menu);
	}

	public void add(Menu menu) {
		this.menuBookView.addItem(menu);
	}

	/**
	 * Returns the screen to its pre-search look by hiding the grid and paging, but keeps menus,
	 * pageNo and pageCount.
	 */
	public void initView() {
		this.searchTxt.setText("");
		this.clearBtn.setVisibility(View.INVISIBLE);
		this.prevBtn.setVisibility(View.INVISIBLE);
		this.nextBtn.setVisibility(View.INVISIBLE);
		this.pageNoContainer.setVisibility(View.INVISIBLE);
		this.pageNoTxt.setVisibility(View.INVISIBLE);
		this.menuSearchContainer.setVisibility(View.INVISIBLE);
	}

	public void setWareOperView(WareOperView wareOperView) {
		this.wareOperView = wareOperView;
	}

}
