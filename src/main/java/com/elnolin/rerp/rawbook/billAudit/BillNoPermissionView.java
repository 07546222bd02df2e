/*
 * Inflates a fixed no-permission layout into the shared container when it is built and afterwards
 * only toggles its visibility; it has no buttons or data.
 */
package com.elnolin.rerp.rawbook.billAudit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

public class BillNoPermissionView implements IView {
	private LayoutInflater inflater;
	private FrameLayout viewContainer;
	private View detailView;
	
	@Override
	public void setVisibility(int visibility) {
		detailView.setVisibility(visibility);
	}

	public BillNoPermissionView(LayoutInflater inflater, FrameLayout viewContainer) {
		super();
		this.inflater = inflater;
		this.viewContainer = viewContainer;
		init();
	}
	
	@Override
	public void init() {
		initMainView();
	}
	
	@Override
	public void initMainView() {
		// Inflated with no parent and then added, so it sits in the same container as the other
		// views and setVisibility chooses which one shows.
		detailView = inflater.inflate(R.layout.bill_no_permission_view, null);
		viewContainer.addView(detailView);
	}
	
}
