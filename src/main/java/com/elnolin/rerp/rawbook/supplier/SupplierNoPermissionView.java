/*
 * Placeholder that SupplierModule shows when the RAW_SUPPLY permission is missing. The constructor
 * inflates supplier_no_permission_view and adds it to the given container at once. setVisibility
 * then shows or hides it.
 */
package com.elnolin.rerp.rawbook.supplier;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

public class SupplierNoPermissionView implements IView {

	private View supplierNoPermissionView;

	// 页面构造器
	private LayoutInflater inflater;

	// 操作页面容器
	private FrameLayout operContainer;


	public SupplierNoPermissionView(LayoutInflater inflater, FrameLayout operContainer) {
		this.inflater = inflater;
		this.operContainer = operContainer;
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
	}

	@Override
	public void initMainView() {
		supplierNoPermissionView = inflater.inflate(R.layout.supplier_no_permission_view, null);

		// It is attached at construction, and SupplierModule.initDataView later sets whether it is
		// visible.
		operContainer.addView(supplierNoPermissionView);
	}

	@Override
	public void setVisibility(int V) {
		supplierNoPermissionView.setVisibility(V);

	}

}
