/*
 * Shows the supplier list inside a container handed in by SupplierModule, together with add and
 * sort buttons. The constructor gathers the supplier service, JSON mapper, exception handler and
 * progress box, then inflates the layout and wires the buttons. The operation and sort sibling
 * views arrive later through setters, and they must be set before a button is clicked or
 * checkDetail is called. initDataView fetches suppliers on a background thread, parses them into
 * Supply objects and gives them to the adapter on the UI thread.
 */
package com.elnolin.rerp.rawbook.supplier;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.Supply;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.ISupplierService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.supplier.adapter.SupplierAdapter;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

/**
 * 供应商列表页面
 */
public class SupplierListView implements IView, View.OnClickListener {

	/**
	 * Root view inflated from supplierlist_view; setVisibility acts on this view.
	 */
	private View supplierListView;

	// 内容列表
	private ListView contentList;

	// 按钮--添加按钮
	private ImageButton addBtn;

	// 按钮--排序按钮
	private ImageButton sortBtn;

	// 当前界面
	private MainActivity context;

	// 操作页面
	private SupplierOperView supplierOperView;

	// 排序页面
	private SupplierSortView supplierSortView;

	// 操作页面容器
	private FrameLayout operContainer;

	// 移动设备
	private Platform platform;

	// 页面构造器
	private LayoutInflater inflater;

	/**
	 * Created once in initMainView and refilled with new suppliers on each successful load.
	 */
	private SupplierAdapter supplierAdapter;

	// 所属供应商模块
	private SupplierModule supplierModule;

	// 供应商服务
	private ISupplierService supplierService;

	// 对象
	private ObjectMapper objectMapper;

	// 异常处理
	private IExceptionHandler exceptionHandler;

	// 进度条对话框
	private ProgressBox progressBox;

	public SupplierListView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
			FrameLayout operContainer, SupplierModule supplierModule) {
		this.context = context;
		this.platform = application.getPlatform();
		this.inflater = inflater;
		this.operContainer = operContainer;
		this.supplierModule = supplierModule;
		supplierService = platform.getBeanFactory().getBean(ISupplierService.class);
		this.objectMapper = platform.getObjectMapper();
		this.exceptionHandler = platform.getExceptionHandler();
		this.progressBox = application.getMainBoxRegister().getProgressBox();

		// init runs last, after every collaborator field is set, because it inflates into
		// operContainer and builds the adapter.
		init();
	}


	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	@Override
	public void initMainView() {
		supplierListView = inflater.inflate(R.layout.supplierlist_view, null);

		// The list is added to the shared container at construction, and SupplierModule decides
		// its visibility afterwards.
		operContainer.addView(supplierListView);

		contentList = (ListView) supplierListView.findViewById(R.id.content_list);

		addBtn = (ImageButton) supplierListView.findViewById(R.id.btn_add);

		sortBtn = (ImageButton) supplierListView.findViewById(R.id.btn_sort);

		// The adapter is built here, but it is attached to contentList only after the first
		// successful load.
		supplierAdapter = new SupplierAdapter(inflater, this);
	}


	private void initButtonEvent() {
		addBtn.setOnClickListener(this);
		sortBtn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		try {
			// The cast relies on this listener being registered only on the two ImageButtons in
			// initButtonEvent.
			ImageButton btn = (ImageButton) v;
			if (btn == addBtn) {
				// 切换
				supplierModule.switchOperView();

				// 显示新增窗口
				supplierOperView.showAddView();

			} else if (btn == sortBtn) {
				// 切换
				supplierModule.showView();

				// showView on the module has already made the sort view visible and hidden the
				// list and operation views before sorting starts.
				supplierSortView.startSort();
			}
		} catch (Throwable e) {
			// Any failure here, including an unset sibling view, goes to the exception handler and
			// does not end the click handling with a crash.
			exceptionHandler.handlerException(e);

		}
	}


	/**
	 * Data is loaded into the operation view before it is shown, so it never appears with stale
	 * content.
	 */
	public void checkDetail(Supply data) {
		supplierOperView.initWithData(data);
		supplierModule.switchOperView();
	}


	public void initDataView() {
		// The remote call runs off the UI thread through ThreadUtils, and view changes are posted
		// back with runOnUiThread.
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				try {
					progressBox.show();
					RemoteResult remoteResult = supplierService.getSupplier();
					// A null or unsuccessful result leaves the list unchanged and just hides the
					// progress box; nothing is reported.
					if (remoteResult != null && remoteResult.isSuccess()) {
						// getData() is parsed as a JSON array into Supply[]. The variable is final
						// so the UI runnable can capture it.
						final Supply[] suppliers = objectMapper.readValue(remoteResult.getData(), Supply[].class);
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The adapter is reassigned to the list on every load, which
								// refreshes the shown rows.
								supplierAdapter.setSupplier(suppliers);
								contentList.setAdapter(supplierAdapter);
							}
						});
					}
					progressBox.hide();
				} catch (Throwable e) {
					// The progress box is hidden on the failure path too, so it does not stay on
					// screen after an exception.
					progressBox.hide();
					exceptionHandler.handlerException(e);
				}
			}
		});
	}


	@Override
	public void setVisibility(int V) {
		supplierListView.setVisibility(V);
	}

	/**
	 * @param supplierOperView
	 *            the supplierOperView to set
	 */
	public void setSupplierOperView(SupplierOperView supplierOperView) {
		this.supplierOperView = supplierOperView;
	}

	/**
	 * @param supplierSortView
	 *            the supplierSortView to set
	 */
	public void setSupplierSortView(SupplierSortView supplierSortView) {
		this.supplierSortView = supplierSortView;
	}
}
