/*
 * Holds a fixed no-permission layout that is inflated and added to the given container as soon as
 * the object is constructed; callers only toggle its visibility.
 */
package com.elnolin.rerp.rawbook.storepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

public class StorePaperNoPermissionView implements IView{

	private LayoutInflater inflater;

	private FrameLayout viewContainer;
	
	private View detailView;

	public StorePaperNoPermissionView(LayoutInflater inflater,
			FrameLayout viewContainer) {
		this.inflater = inflater;
		this.viewContainer = viewContainer;
		init();
	}

	public void init() {
		initMainView();
	}

	public void initMainView() {
		detailView = inflater.inflate(R.layout.storepaper_no_permission_view, null);
		// Added to the container right away, so each instance adds one more child.
		viewContainer.addView(detailView);
	}

	@Override
	public void setVisibility(int visibility) {
		detailView.setVisibility(visibility);
	}

}
