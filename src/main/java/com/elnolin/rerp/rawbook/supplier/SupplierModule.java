/*
 * Hosts the supplier screens. It inflates supplier_view into the outer container and creates the
 * list, operation, sort and no-permission views inside its inner supplier_container. It then links
 * the list view with the operation and sort views through setters. initDataView picks between the
 * list and the no-permission view using the RAW_SUPPLY permission and starts loading.
 * switchOperView, switchListView and showView then move among the list, operation and sort views.
 */
package com.elnolin.rerp.rawbook.supplier;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;

/**
 * 供应商模块
 */
public class SupplierModule implements IView, IDataInit {

	private View supplierView;

	// 供应商列表页面
	private SupplierListView supplierListView;

	// 供应商操作页面
	private SupplierOperView supplierOperView;

	// 供应商排序页面
	private SupplierSortView supplierSortView;

	// 无权限页面
	private SupplierNoPermissionView supplierNoPermissionView;

	// 当前的界面容器
	private FrameLayout supplierContainer;

	// 程序对象
	private RawApplication application;

	// 移动设备
	private Platform platform;

	// 当前界面
	private MainActivity context;

	// 页面构造器
	private LayoutInflater inflater;

	// 操作页面容器
	private FrameLayout operContainer;

	public SupplierModule(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout operContainer) {
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.operContainer = operContainer;
		init();
	}


	@Override
	public void init() {
		this.initMainView();
	}

	@Override
	public void initMainView() {
		// The module root goes into the outer container, and its child views go into
		// supplierContainer.
		supplierView = inflater.inflate(R.layout.supplier_view, null);

		operContainer.addView(supplierView);

		supplierContainer = (FrameLayout) supplierView.findViewById(R.id.supplier_container);

		// Each child's constructor adds its own view to supplierContainer. In this FrameLayout,
		// later-added views draw on top, so the no-permission view is topmost.
		supplierOperView = new SupplierOperView(application, platform, context, inflater, supplierContainer, this);

		supplierListView = new SupplierListView(application, platform, context, inflater, supplierContainer, this);

		supplierSortView = new SupplierSortView(application, platform, context, inflater, supplierContainer, this);

		supplierNoPermissionView = new SupplierNoPermissionView(inflater, supplierContainer);

		// The cross-links are set after all the children exist, since their constructors do not
		// receive siblings. They must be in place before any click or checkDetail.
		supplierListView.setSupplierOperView(supplierOperView);

		supplierOperView.setSupplierListView(supplierListView);

		supplierListView.setSupplierSortView(supplierSortView);

		supplierSortView.setSupplierListView(supplierListView);
	}


	@Override
	public void initDataView() {
		// 判断权限
		if (platform.hasPermission("RAW_SUPPLY")) {
			supplierListView.setVisibility(View.VISIBLE);
			supplierOperView.setVisibility(View.INVISIBLE);
			supplierSortView.setVisibility(View.INVISIBLE);
			supplierNoPermissionView.setVisibility(View.INVISIBLE);
			// Loading starts after visibility is set, so the list is already showing while
			// suppliers are fetched.
			supplierListView.initDataView();
		} else {
			supplierListView.setVisibility(View.INVISIBLE);
			supplierOperView.setVisibility(View.INVISIBLE);
			supplierSortView.setVisibility(View.INVISIBLE);
			supplierNoPermissionView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Only the list, sort and operation views are changed here; the no-permission view keeps its
	 * current visibility.
	 */
	public void switchOperView() {
		supplierListView.setVisibility(View.INVISIBLE);
		supplierSortView.setVisibility(View.INVISIBLE);
		supplierOperView.setVisibility(View.VISIBLE);
	}


	public void switchListView() {
		supplierListView.setVisibility(View.VISIBLE);
		supplierOperView.setVisibility(View.INVISIBLE);
		supplierSortView.setVisibility(View.INVISIBLE);
	}


	@Override
	public void setVisibility(int V) {
		supplierView.setVisibility(V);

	}


	/**
	 * Shows the sort view in place of the list and operation views; SupplierListView calls this
	 * before startSort.
	 */
	public void showView() {
		supplierListView.setVisibility(View.INVISIBLE);
		supplierOperView.setVisibility(View.INVISIBLE);
		supplierSortView.setVisibility(View.VISIBLE);
	}

}
