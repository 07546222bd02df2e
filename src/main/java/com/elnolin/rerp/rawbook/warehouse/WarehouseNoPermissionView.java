/*
 * Inflates a fixed no-permission panel into the operation container and offers only visibility
 * control over it, with no data or event handling.
 */
package com.elnolin.rerp.rawbook.warehouse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

/** 无仓库权限视图 */
public class WarehouseNoPermissionView implements IView {

	private LayoutInflater inflater;
	private FrameLayout operContainer;
	// 无权限提示面板
	private View wareNoPermissionView;

	public WarehouseNoPermissionView(LayoutInflater inflater,
			FrameLayout operContainer) {
		this.inflater = inflater;
		this.operContainer = operContainer;
		// The panel is inflated and added to the container during construction, so callers only
		// need setVisibility afterwards.
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
	}

	@Override
	public void initMainView() {
		this.wareNoPermissionView = this.inflater.inflate(
				R.layout.warehouse_no_permission_view, null);
		this.operContainer.addView(this.wareNoPermissionView);
	}

	@Override
	public void setVisibility(int visibility) {
		this.wareNoPermissionView.setVisibility(visibility);
	}
}
