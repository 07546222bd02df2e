/*
 * Hint view shown when the user lacks change paper permission. The constructor stores the inflater
 * and container and at once inflates the layout into the container, so setVisibility can be called
 * on any constructed instance.
 */
package com.elnolin.rerp.rawbook.changepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

/**
 * 没有调拨阅单权限提示视图
 * 
 */
public class ChangePaperNoPermissionView implements IView {

	private View detailView;

	private LayoutInflater inflater;
	private FrameLayout viewContainer;

	public ChangePaperNoPermissionView(LayoutInflater inflater,
			FrameLayout viewContainer) {

		this.inflater = inflater;
		this.viewContainer = viewContainer;
		// Inflation happens in the constructor, so the view is attached as soon as the object
		// exists.
		init();
	}

	public void init() {

		this.initMainView();
	}

	public void initMainView() {

		detailView = inflater.inflate(
				R.layout.changepaper_no_permission_view, null);
		viewContainer.addView(detailView);
	}

	public void setVisibility(int visibility) {

		this.detailView.setVisibility(visibility);
	}

}
