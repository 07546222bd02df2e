/*
 * Inflates the cancelpaper_no_permission_view layout and adds it to the given container during
 * construction; after that, setVisibility is the only control.
 */
package com.elnolin.rerp.rawbook.cancelpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

public class CancelPaperNoPermissionView implements IView {
	private LayoutInflater inflater;
	private View detailView;
	private FrameLayout viewContainer;

	public CancelPaperNoPermissionView(LayoutInflater inflater,
			FrameLayout viewContainer) {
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
		detailView = inflater.inflate(R.layout.cancelpaper_no_permission_view,
				null);
		// Added during construction, so the view sits in the container whether or not it is shown
		// later.
		viewContainer.addView(detailView);
	}

	@Override
	public void setVisibility(int visibility) {
		this.detailView.setVisibility(visibility);
	}

}
