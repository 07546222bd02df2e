/*
 * Inflates the no-permission layout into the given container during construction and after that
 * only toggles its visibility. PurchasePaperModule puts it in the same container as the detail and
 * operation views and shows it when PAPER_BUY is missing.
 */
package com.elnolin.rerp.rawbook.purchasepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

/**
 * 采购单详细界面没有权限显示界面
 */


public class PurchasePaperNoPermissionView implements IView {

	//控件
	private View detailView;
	
	private LayoutInflater inflater;
	private FrameLayout viewContainer;

	public PurchasePaperNoPermissionView(LayoutInflater inflater, FrameLayout viewContainer) {
		this.inflater = inflater;
		this.viewContainer = viewContainer;
		
		init();
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#init()
	 */
	@Override
	public void init() {
		initMainView();
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#initMainView()
	 */
	@Override
	public void initMainView() {
		// A FrameLayout draws later children over earlier ones, so this view's position among the
		// container's children decides whether it covers them.
		detailView=inflater.inflate(R.layout.purchasepaper_no_permission_view, null);
		viewContainer.addView(detailView);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#setVisibility(int)
	 */
	@Override
	public void setVisibility(int visibility) {
		// Changes only this view; the shared container and its other children are left unchanged.
		detailView.setVisibility(visibility);
	}

}
