/*
 * Drives the stock search panel: it inflates a search form into a shared container, lets the user
 * pick a warehouse and a raw-material category from option lists fetched remotely, and hands the
 * chosen conditions to one of two pairs of result views. Picker buttons trigger a background fetch
 * whose decoded items are shown in the shared option box with this object as callback, and the
 * pick returns through finishSelect, with selectType recording which button opened the list.
 * Search reads the current names back from button text, hides the panel, then shows and starts
 * either the total-stock views or the per-warehouse views. The four view setters must be called
 * before any search runs.
 */
package com.elnolin.rerp.rawbook.storage.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IConfigService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.rawbook.storage.StorageDetailView;
import com.elnolin.rerp.rawbook.storage.StorageListView;
import com.elnolin.rerp.rawbook.storage.StorageTotalDetailView;
import com.elnolin.rerp.rawbook.storage.StorageTotalListView;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;

/**
 * 查询盒子
 * 
 */
public class StorageSearchBox implements IView, View.OnClickListener,
		ISingleSelect {

	/**
	 * 选择仓库
	 */
	private static final short SELECT_WAREHOUSE = 1;

	/**
	 * 选择原料大类
	 */
	private static final short SELECT_KINDRAW = 2;

	private Activity context;// 上下文

	private LayoutInflater inflater;

	private FrameLayout globalContainer;

	private ObjectMapper objectMapper;// json转换器

	private IConfigService configService;// 配置服务

	private OptionBox optionBox;// 下拉列表

	private IExceptionHandler exceptionHandler;// 错误处理器

	private ProgressBox progressBox;// 正在等待盒子

	private View boxView;

	private String keyword;// 关键字,根据原料名称查询

	private String warehouseId;// 仓库ID,仓库ID为0时查询全部仓库

	private String warehouseName;// 仓库名称

	private String kindRawId;// 原料大类ID

	private String kindRawName;// 原料大类名称

	private ItemEditText keyWordInput;// 关键字输入框

	private Button warehouseBtn;// 仓库按钮

	private Button kindRawBtn;// 原料大类按钮

	private Button searchBtn;// 查询按钮

	private Button exitBtn;// 退出按钮

	private StorageListView storagelistview;

	private StorageDetailView storageDetailView;

	private StorageTotalListView storageTotalListView;

	private StorageTotalDetailView storageTotalDetailView;

	/**
	 * Records which picker opened the option box, so finishSelect knows whether the returned item
	 * is a warehouse or a category; it starts as warehouse.
	 */
	private short selectType = SELECT_WAREHOUSE;

	/**
	 * 构造函数
	 * 
	 * @param application
	 * @param platform
	 * @param context
	 * @param inflater
	 * @param globalContainer
	 */
	public StorageSearchBox(RawApplication application, Platform platform,
			Activity context, LayoutInflater inflater,
			FrameLayout globalContainer) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.globalContainer = globalContainer;
		this.objectMapper = platform.getObjectMapper();
		this.configService = platform.getBeanFactory().getBean(
				IConfigService.class);
		this.optionBox = application.getMainBoxRegister().getOptionBox();
		this.exceptionHandler = platform.getExceptionHandler();
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		// Runs last so every service is in place before the view is inflated and the button
		// listeners are attached.
		init();
	}

	/**
	 * 初始化模块数据
	 */
	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	/**
	 * 初始化界面控件
	 */
	@Override
	public void initMainView() {

		// Inflated with no parent, then attached directly, so the panel sits in the global
		// container from construction onwards, including while hidden.
		boxView = inflater.inflate(R.layout.storage_search_view, null);
		globalContainer.addView(boxView);

		keyWordInput = (ItemEditText) boxView.findViewById(R.id.input_keyword);

		warehouseBtn = (Button) boxView.findViewById(R.id.btn_all_warehouse);

		kindRawBtn = (Button) boxView.findViewById(R.id.btn_all_sort);

		searchBtn = (Button) boxView.findViewById(R.id.btn_start_search);

		exitBtn = (Button) boxView.findViewById(R.id.btn_exit);
	}

	/**
	 * 初始化按钮点击事件
	 */
	private void initButtonEvent() {

		// The four buttons share this object as listener; onClick tells them apart by reference
		// identity.
		warehouseBtn.setOnClickListener(this);
		kindRawBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// The cast holds because only Button instances are registered with this listener.
			Button btn = (Button) v;
			if (btn == exitBtn) {
				hide();
			} else if (btn == searchBtn) {
				// The panel is hidden before the search starts, so the result views can show.
				hide();
				startSearch();
			} else if (btn == warehouseBtn) {
				selectType = SELECT_WAREHOUSE;// 点击仓库按钮
				// The short values 2 and 3 go to configService.getParam as they stand; the
				// currently held id goes to the option box along with the fetched list.
				prepareOptionView(context.getString(R.string.warehouse),
						warehouseId, (short) 2);
			} else if (btn == kindRawBtn) {
				selectType = SELECT_KINDRAW;// 点击原料按钮
				prepareOptionView(context.getString(R.string.all_sort),
						kindRawId, (short) 3);
			}

		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * 单选回调
	 */
	@Override
	public void finishSelect(NameItemVO data) {
		// The literals 1 and 2 equal SELECT_WAREHOUSE and SELECT_KINDRAW. Only the id field and
		// the button text change here; the name fields catch up when startSearch reads the button
		// text.
		if (1 == selectType) {// 选择仓库
			warehouseId = data.getId();
			warehouseBtn.setText(data.getName());
		} else if (2 == selectType) {// 选择原料大类
			kindRawId = data.getId();
			kindRawBtn.setText(data.getName());
		}

	}

	/**
	 * 隐藏
	 */
	private void hide() {
		boxView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示
	 */
	public void show() {
		// Raising the panel above its siblings in the container before showing it keeps it on top
		// of any result views added later.
		boxView.bringToFront();
		boxView.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化查询条件值
	 * 
	 * @param keyword
	 * @param warehouseId
	 * @param warehouseName
	 * @param kindRawId
	 * @param kindRawName
	 */
	public void initWithData(String keyword, String warehouseId,
			String warehouseName, String kindRawId, String kindRawName) {
		this.keyword = keyword;
		this.warehouseId = warehouseId;
		this.warehouseName = warehouseName;
		this.kindRawId = kindRawId;
		this.kindRawName = kindRawName;
		// Pushes the values straight into the widgets, which become the source that startSearch
		// reads names and keyword from.
		initDataView();
	}

	/**
	 * 初始化界面数据
	 */
	private void initDataView() {
		keyWordInput.setContent(keyword);
		warehouseBtn.setText(warehouseName);
		kindRawBtn.setText(kindRawName);
	}

	/**
	 * 开始查询按钮
	 */
	public void startSearch() {
		// Names and keyword come from the widgets, while ids come from the fields set by
		// initWithData or finishSelect.
		warehouseName = String.valueOf(warehouseBtn.getText());
		kindRawName = String.valueOf(kindRawBtn.getText());
		this.keyword = String.valueOf(keyWordInput.getContent());

		// The branch is picked by comparing display text with the "all" string resource: if the
		// warehouse button shows that text, the total views search with warehouse id "0" whatever
		// warehouseId holds; any other text uses warehouseId.
		if (warehouseName.equals(context.getString(R.string.all))) {// 仓库为全部，查询配置仓的总库存
			// Needs all four result views set through the setters beforehand.
			storagelistview.setVisibility(View.GONE);
			storageDetailView.setVisibility(View.GONE);
			storageTotalListView.setVisibility(View.VISIBLE);
			storageTotalDetailView.setVisibility(View.VISIBLE);
			storageTotalListView.startSearch(this.keyword, "0", warehouseName,
					kindRawId, kindRawName);
		} else if (!warehouseName.equals(context.getString(R.string.all))) {// 仓库为其它，根据仓库，原料大类，查询的仓库库存
			storagelistview.setVisibility(View.VISIBLE);
			storageDetailView.setVisibility(View.VISIBLE);
			storageTotalListView.setVisibility(View.GONE);
			storageTotalDetailView.setVisibility(View.GONE);
			storagelistview.startSearch(this.keyword, warehouseId, warehouseName,
					kindRawId, kindRawName);
		}

		

	}

	/**
	 * 获取选项列表
	 */
	protected void prepareOptionView(final String title,
			final String originId, final short paramIndex) {

		// The remote call runs through ThreadUtils rather than directly in the click handler; only
		// the option-box work is posted back to the UI thread.
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				try {

					progressBox.show();
					RemoteResult remoteResult = configService.getParam(
							paramIndex, true);

					// When the result is null or not successful, no list is shown and the progress
					// box is simply hidden.
					if (remoteResult != null) {
						if (remoteResult.isSuccess()) {
							final NameItemVO[] nameItems = objectMapper
									.readValue(remoteResult.getData(),
											NameItemVO[].class);
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										// Registers this object as the single-select callback
										// before filling and showing the box, so the pick reaches
										// finishSelect.
										optionBox.init(StorageSearchBox.this);
										optionBox.initDataView(nameItems,
												originId, title);
										optionBox.show();
									} catch (Throwable t) {
										exceptionHandler.handlerException(t);
									}
								}
							});
						}
					}
					progressBox.hide();
				} catch (Throwable t) {
					// Hidden on failure as well, then the error goes to the shared handler.
					progressBox.hide();
					exceptionHandler.handlerException(t);
				}
			}
		});
	}

	@Override
	public void setVisibility(int visibility) {
		this.boxView.setVisibility(visibility);
	}

	public void setStorageListView(StorageListView storagelistview) {
		this.storagelistview = storagelistview;
	}

	public void setStorageTotalListView(
			StorageTotalListView storageTotalListView) {
		this.storageTotalListView = storageTotalListView;
	}

	public void setStorageDetailView(StorageDetailView storageDetailView) {
		this.storageDetailView = storageDetailView;
	}

	public void setStorageTotalDetailView(
			StorageTotalDetailView storageTotalDetailView) {
		this.storageTotalDetailView = storageTotalDetailView;
	}

	

}
