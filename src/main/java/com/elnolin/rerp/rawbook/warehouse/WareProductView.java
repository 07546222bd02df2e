/*
 * Builds a panel listing kind menu items inside the shared operation container, with a back button
 * that hands control back to the warehouse module. The constructor takes the exception handler,
 * JSON mapper, progress box and raw service from the platform and application, then inflates the
 * layout and wires the button, so the panel is already in the container once the object exists.
 * initDataView fetches the list on a worker thread, parses the JSON into NameItemVO records and
 * gives them to WareProductAdapter on the UI thread. A separate warehouse list is kept through
 * addItem and removeItem.
 */
package com.elnolin.rerp.rawbook.warehouse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.rawbook.warehouse.adapter.WareProductAdapter;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.NameItemVO;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.ArrayList;
import java.util.List;

public class WareProductView implements IView, View.OnClickListener {

	private Button backBtn;
	private ListView exportList;
	private WareProductAdapter wareProductAdapter;
	/**
	 * Only addItem and removeItem change this list; the adapter does not read it and shows the
	 * parsed NameItemVO array instead.
	 */
	private List<Warehouse> warehouseList = new ArrayList<Warehouse>();

	private FrameLayout operContainer;
	private MainActivity context;
	private WareHouseModule wareHouseModule;
	private LayoutInflater inflater;
	private ObjectMapper objectMapper;
	private IExceptionHandler exceptionHandler;
	private ProgressBox progressBox;
	private IRawService rawService;

	private View wareProductView;

	public WareProductView(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout operContainer, WareHouseModule wareHouseModule) {
		this.context = context;
		this.inflater = inflater;
		this.operContainer = operContainer;
		this.wareHouseModule = wareHouseModule;
		this.exceptionHandler = platform.getExceptionHandler();
		this.objectMapper = platform.getObjectMapper();
		this.progressBox = application.getMainBoxRegister().getProgressBox();
		this.rawService = platform.getBeanFactory().getBean(IRawService.class);
		// init runs inside the constructor, so the inflater and container it uses must be assigned
		// before this call.
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	@Override
	public void initMainView() {
		this.wareProductView = inflater.inflate(R.layout.ware_product_view,
				null);
		// Adding the view here puts the panel into the container as soon as the object is built;
		// after that, callers only switch it with setVisibility.
		operContainer.addView(wareProductView);

		this.backBtn = (Button) wareProductView.findViewById(R.id.btn_go_back);

		this.exportList = (ListView) wareProductView
				.findViewById(R.id.content_list);

		// The adapter starts with no data and is attached to the list only in initDataView, after
		// its array is set, because getCount reads that array's length.
		wareProductAdapter = new WareProductAdapter(inflater, this);
	}

	private void initButtonEvent() {
		this.backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// The cast relies on this listener being registered only on buttons, and
			// initButtonEvent registers it only on backBtn; any Throwable, including one from
			// hideExportView, goes to the platform exception handler.
			Button btn = (Button) v;
			// 返回仓库列表页面
			if (btn == this.backBtn) {
				wareHouseModule.hideExportView();
			}
		} catch (Throwable t) {
			this.exceptionHandler.handlerException(t);
		}
	}

	public void initDataView() {
		// The remote call runs off the UI thread, and widget changes are posted back with
		// runOnUiThread.
		ThreadUtils.run(new Runnable() {
			@Override
			public void run() {
				try {
					progressBox.show();

					System.out.println("aaaa");
					RemoteResult remoteResult = rawService.getKindMenuList();
					// A null or unsuccessful result leaves the list as it was.
					if (remoteResult != null && remoteResult.isSuccess()) {
						final NameItemVO[] nameItemVOs = objectMapper
								.readValue(remoteResult.getData(),
										NameItemVO[].class);
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A null or empty array also leaves the current adapter in place,
								// so any earlier list stays shown.
								if (nameItemVOs != null
										&& nameItemVOs.length > 0) {
									wareProductAdapter
											.setNameItemVOs(nameItemVOs);
									exportList
											.setAdapter(wareProductAdapter);
								}
							}
						});
					}

					// hide runs right after the UI runnable is posted, so it may run before the
					// list is filled.
					progressBox.hide();
				} catch (Throwable t) {
					// Hiding on the failure path as well keeps the progress box from staying up
					// after an exception.
					progressBox.hide();
					exceptionHandler.handlerException(t);
				}
			}
		});
	}

	public void removeItem(Warehouse data) {
		// List.remove uses Warehouse equality and removes only the first match; an item not in the
		// list changes nothing.
		warehouseList.remove(data);
	}

	public void addItem(Warehouse data) {
		warehouseList.add(data);
	}

	@Override
	public void setVisibility(int visibility) {
		this.wareProductView.setVisibility(visibility);
	}
}
