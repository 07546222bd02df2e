/*
 * Shows a paged grid of dishes for one menu kind, beside a two-level list of kinds to pick from.
 * The constructor inflates the layout into the data container, builds a fixed grid of reusable
 * MenuItem cells sized by screen width, and wires the page and search buttons. initDataView then
 * loads the kinds and the first kind's dishes. Remote calls run on a worker via ThreadUtils, and
 * their results reach the views only through renderKindMenuView and renderMenuView, which post to
 * the UI thread. Paging hides every cell, refills those for the current slice of menus, and syncs
 * their selection with the ids held by the WareOperView. setWareOperView must be called before a
 * non-empty page is filled, and setMenuBookSearchView before search is pressed.
 */
package com.elnolin.rerp.rawbook.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ICacheService;
import com.elnolin.rerp.raw.IMenuService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.utils.DisplayMetricsUtil;
import com.elnolin.rerp.rawbook.view.adapter.KindMenuAdapter;
import com.elnolin.rerp.rawbook.view.item.MenuItem;
import com.elnolin.rerp.rawbook.warehouse.WareHouseModule;
import com.elnolin.rerp.rawbook.warehouse.WareOperView;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuBookView implements IView, IDataInit, OnClickListener {
	protected static final short RESOLUTION_1024 = 1024;
	protected static final short RESOLUTION_1360 = 1360;

	/**
	 * These are defaults that initMenuGridView overwrites, and the per-page count must equal
	 * ROW_NUM times COLUMN_NUM (4x4=16, 4x7=28) or the page slice would index past the grid cells.
	 */
	private int MENU_NUM_PRE_PAGE = 16;
	private int ROW_NUM = 4;
	private int COLUMN_NUM = 4;

	private View menuBookView;
	private ListView parentKindMenuListView;
	private ListView subKindMenuListView;
	private TableLayout menuGridContainer;
	private TextView kindMenuNameTxt;
	private TextView pageNoTxt;

	/**
	 * Cells are created once and reused on every page; the list index is the grid position in
	 * row-major order, which fillMenuData relies on when mapping a menu to a cell.
	 */
	private List<MenuItem> menuItemList = new ArrayList<MenuItem>();
	/**
	 * Maps menu id to the cell showing it on the current page only; it is cleared on every reset
	 * so stale pages are never re-selected.
	 */
	private Map<String, MenuItem> menuItemMap = new HashMap<String, MenuItem>();
	private KindMenuAdapter parentKindMenuAdapter;
	private KindMenuAdapter subKindMenuAdapter;
	private Set<String> selectedMenus;

	/**
	 * Both are 1-based; pageCount is recomputed whenever a kind's menus are rendered.
	 */
	private int pageCount = 1;
	private int pageNo = 1;

	private Button prevBtn;
	private Button nextBtn;
	private Button searchBtn;

	private KindMenu kindMenu;
	private Menu[] menus;

	private Platform platform;
	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout dataContainer;
	private WareHouseModule wareHouseModule;
	private MenuBookSearchView menuBookSearchView;
	private WareOperView wareOperView;

	private ObjectMapper objectMapper;
	private IMenuService menuService;
	private ICacheService cacheService;

	private ProgressBox progressBox;
	private IExceptionHandler exceptionHandler;

	public MenuBookView(RawApplication rawApplication, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout dataContainer, WareHouseModule wareHouseModule) {
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.dataContainer = dataContainer;
		this.wareHouseModule = wareHouseModule;
		this.objectMapper = this.platform.getObjectMapper();
		this.menuService = platform.getBeanFactory()
				.getBean(IMenuService.class);
		this.cacheService = platform.getBeanFactory().getBean(
				ICacheService.class);
		this.progressBox = rawApplication.getMainBoxRegister().getProgressBox();
		this.exceptionHandler = platform.getExceptionHandler();
		// Views are built right away, but no data is loaded until initDataView is called.
		init();
	}

	@Override
	public void init() {
		// initMainView must run first, since the grid and button setup look up views it inflates.
		this.initMainView();
		this.initMenuGridView();
		this.initButtonEvent();
		this.initDataObject();
	}

	@Override
	public void initMainView() {
		this.menuBookView = inflater.inflate(R.layout.menu_book_view, null);
		dataContainer.addView(menuBookView);

		parentKindMenuListView = (ListView) menuBookView
				.findViewById(R.id.parent_kind_raw_list_view);
		subKindMenuListView = (ListView) menuBookView
				.findViewById(R.id.sub_kind_raw_list_view);
		menuGridContainer = (TableLayout) menuBookView
				.findViewById(R.id.menu_grid_container);

		kindMenuNameTxt = (TextView) menuBookView
				.findViewById(R.id.txt_kindraw_name);
		pageNoTxt = (TextView) menuBookView.findViewById(R.id.txt_page_no);
		prevBtn = (Button) menuBookView.findViewById(R.id.btn_prev);
		nextBtn = (Button) menuBookView.findViewById(R.id.btn_next);
		searchBtn = (Button) menuBookView.findViewById(R.id.btn_search);
	}

	private void initDataObject() {
		parentKindMenuAdapter = new KindMenuAdapter(inflater, this);
		subKindMenuAdapter = new KindMenuAdapter(inflater, this);
	}

	private void initButtonEvent() {
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}

	private void initMenuGridView() {
		int WIDTH = 420;

		// Only an exact width match picks the wide layout; every other width falls back to 4
		// columns and 16 per page.
		if (RESOLUTION_1360 == DisplayMetricsUtil.getScreenWidth()) {
			COLUMN_NUM = 7;
			MENU_NUM_PRE_PAGE = 28;
			WIDTH = 810;
		} else if (RESOLUTION_1024 == DisplayMetricsUtil.getScreenWidth()) {
			COLUMN_NUM = 4;
			MENU_NUM_PRE_PAGE = 16;
			WIDTH = 420;
		} else {
			COLUMN_NUM = 4;
			MENU_NUM_PRE_PAGE = 16;
			WIDTH = 420;
		}

		for (int i = 0; i < ROW_NUM; i++) {
			TableRow row = new TableRow(context);
			// Each row gets a fixed width of 420 or 810 and a fixed height of 140 in TableRow
			// layout units.
			LayoutParams rowParams = new LayoutParams(WIDTH, 140);
			row.setLayoutParams(rowParams);

			for (int j = 0; j < COLUMN_NUM; j++) {
				MenuItem menuItem = new MenuItem(platform, inflater, this,
						context);
				row.addView(menuItem.getItemView());
				menuItemList.add(menuItem);
			}
			menuGridContainer.addView(row);
		}
	}

	@Override
	public void initDataView() {
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					// 获取菜谱分类信息
					RemoteResult kindMenuResult = menuService
							.getKindMenuList();
					if (kindMenuResult != null && kindMenuResult.isSuccess()) {
						KindMenu[] kindMenus = objectMapper.readValue(
								kindMenuResult.getData(), KindMenu[].class);
						// Kinds are cached first so the parent list, and later the child lookups
						// in kindMenuSelect, come from the cache; the first parent kind is shown
						// by default.
						cacheService.initKindMenuData(kindMenus);
						List<KindMenu> kindMenuList = cacheService
								.getParentKindMenus();
						if (kindMenuList != null && !kindMenuList.isEmpty()) {
							final KindMenu kindMenu = kindMenuList.get(0);
							renderKindMenuView(kindMenuList);

							// 初始化填充列表数据
							RemoteResult menuResult = menuService
									.getMenuListByKindMenuId(kindMenu.getId());
							if (menuResult != null && menuResult.isSuccess()) {
								Menu[] menus = objectMapper.readValue(
										menuResult.getData(), Menu[].class);
								renderMenuView(kindMenu, menus);
							}
						}
					}
					// The progress box is hidden on the failed-result path too, so a non-success
					// reply just leaves the view empty.
					progressBox.hide();
				} catch (Throwable t) {
					progressBox.hide();
					exceptionHandler.handlerException(t);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			Button btn = (Button) v;
			if (btn == this.prevBtn) {
				movePage(-1);
			} else if (btn == this.nextBtn) {
				movePage(1);
			} else if (btn == this.searchBtn) {
				wareHouseModule.switchToSearchView();
				menuBookSearchView.initView();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * No bounds check here: paging stays in range only because refreshPageNoStatus hides prev on
	 * page 1 and next on the last page.
	 */
	private void movePage(int step) {
		pageNo = pageNo + step;
		resetMenuListView();
		fillMenuData();
	}

	private void fillMenuData() {
		refreshPageNoStatus();
		// With no menus only the page label is refreshed and all cells stay hidden.
		if (menus == null || (menus != null && menus.length <= 0)) {
			return;
		}

		// Example: 40 menus, 16 per page, page 3 gives 48 < 40 false, so limit is 40; i runs 32 to
		// 39 into cells 0 to 7, and cells 8 to 15 stay hidden.
		int limit = (pageNo * MENU_NUM_PRE_PAGE < menus.length) ? pageNo
				* MENU_NUM_PRE_PAGE : menus.length;

		for (int i = (pageNo - 1) * MENU_NUM_PRE_PAGE; i < limit; i++) {
			int index = i - (pageNo - 1) * MENU_NUM_PRE_PAGE;
			menuItemList.get(index).initWithMenu(menus[i]);
			menuItemMap.put(menus[i].getId(), menuItemList.get(index));
		}
		refreshMenuSelectStatus();
	}

	private void refreshMenuSelectStatus() {
		Set<String> menuIds = wareOperView.getSelectedMenuIds();
		// With no selected ids it returns without touching the cells, leaving their selection as
		// initWithMenu set it.
		if (menuIds == null || (menuIds != null && menuIds.isEmpty())) {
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

	private void refreshPageNoStatus() {
		if (pageNo == 1) {
			prevBtn.setVisibility(View.INVISIBLE);
		} else {
			prevBtn.setVisibility(View.VISIBLE);
		}

		// With a single page both buttons are hidden and the label reads 1/1.
		if (pageNo == pageCount) {
			nextBtn.setVisibility(View.INVISIBLE);
		} else {
			nextBtn.setVisibility(View.VISIBLE);
		}

		pageNoTxt.setText(new StringBuilder(String.valueOf(pageNo)).append("/")
				.append(this.pageCount).toString());
	}

	/**
	 * A kind with children swaps the parent list for its child list, without loading dishes; if
	 * the cache has no children nothing changes. A leaf kind restores the parent list and loads
	 * its dishes.
	 */
	public void kindMenuSelect(KindMenu data) {
		if (data == null) {
			return;
		}

		if (data.isHasChildren()) {
			List<KindMenu> kindMenus = cacheService.getSubKindMenusByParentId(data
					.getId());
			if (kindMenus != null && !kindMenus.isEmpty()) {
				subKindMenuAdapter.setKindMenus(kindMenus);
				subKindMenuListView.setAdapter(subKindMenuAdapter);
				parentKindMenuListView.setVisibility(View.INVISIBLE);
				subKindMenuListView.setVisibility(View.VISIBLE);
			}
		} else {
			parentKindMenuListView.setVisibility(View.VISIBLE);
			subKindMenuListView.setVisibility(View.INVISIBLE);
			rendeMenuView(data);
		}
	}

	/**
	 * Loads dishes for one kind on a worker; on a non-success result the grid keeps showing the
	 * previous kind.
	 */
	private void rendeMenuView(final KindMenu data) {
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult menuResult = menuService
							.getMenuListByKindMenuId(data.getId());
					if (menuResult != null && menuResult.isSuccess()) {
						Menu[] menus = objectMapper.readValue(
								menuResult.getData(), Menu[].class);
						renderMenuView(data, menus);
					}
					progressBox.hide();
				} catch (Throwable t) {
					progressBox.hide();
					exceptionHandler.handlerException(t);
				}
			}
		});
	}

	/**
	 * Called from a worker, so the adapter is attached on the UI thread.
	 */
	private void renderKindMenuView(final List<KindMenu> kindMenus) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				parentKindMenuAdapter.setKindMenus(kindMenus);
				parentKindMenuListView.setAdapter(parentKindMenuAdapter);
			}
		});
	}

	private void renderMenuView(final KindMenu kind, final Menu[] menuArray) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// kindMenu, menus and the page fields are changed only on the UI thread, so button
				// clicks, which also run there, read a consistent state.
				MenuBookView.this.kindMenu = kind;
				kindMenuNameTxt.setText(MenuBookView.this.kindMenu.getName());

				// Reset runs before the new array is stored so cells from the old kind are hidden
				// even when the new one has fewer menus.
				resetMenuListView();
				MenuBookView.this.menus = menuArray;
				if (menus.length != 0) {
					// Ceiling division: 30 menus at 16 per page gives 30 % 16 = 14, so 1 + 1 = 2
					// pages; 32 gives exactly 2; 0 menus still count as one page.
					if (menus.length % MENU_NUM_PRE_PAGE == 0) {
						pageCount = menus.length / MENU_NUM_PRE_PAGE;
					} else {
						pageCount = (menus.length / MENU_NUM_PRE_PAGE) + 1;
					}
				} else {
					pageCount = 1;
				}

				pageNo = 1;
				fillMenuData();
			}
		});
	}

	/**
	 * Cells are hidden rather than removed, so the grid keeps its layout; fillMenuData then fills
	 * only the cells for the current slice.
	 */
	private void resetMenuListView() {
		menuItemMap.clear();
		for (MenuItem item : menuItemList) {
			item.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		menuBookView.setVisibility(visibility);
	}

	/**
	 * Selection changes are forwarded to the WareOperView, which owns the selected set read by
	 * refreshMenuSelectStatus; a null menu is ignored.
	 */
	public void removeItem(Menu menu) {
		if (menu != null) {
			this.wareOperView.removeMenu(menu);
		}
	}

	public void addItem(Menu menu) {
		if (menu != null) {
			this.wareOperView.addMenu(menu);
		}
	}

	public void setWareOperView(WareOperView wareOperView) {
		this.wareOperView = wareOperView;
	}

	public void setSelectedMenuIds(Set<String> selectedMenus) {
		this.selectedMenus = selectedMenus;
	}

	public void setMenuBookSearchView(MenuBookSearchView menuBookSearchView) {
		this.menuBookSearchView = menuBookSearchView;
	}

}
