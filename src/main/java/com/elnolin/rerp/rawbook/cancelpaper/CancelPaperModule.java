/*
 * Assembles the cancel-paper screen on top of RawPaperModule. After the base initMainView, it
 * creates the list view in dataContainer, then the detail, operation and no-permission views in
 * operContainer, and links them last. The data setup checks the PAPER_OUT permission and shows the
 * no-permission notice when that permission is missing.
 */
package com.elnolin.rerp.rawbook.cancelpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;

public class CancelPaperModule extends RawPaperModule {

	private CancelPaperNoPermissionView cancelPaperNoPermissionView;

	public CancelPaperModule(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout mainContainer) {
		super(application, platform, context, inflater, mainContainer);
	}

	@Override
	public void initMainView() {
		super.initMainView();
		this.rawPaperListView = new CancelPaperListView(application, platform,
				context, inflater, dataContainer);
		this.rawPaperDetailView = new CancelPaperDetailView(application,
				platform, context, inflater, operContainer, this);
		this.rawPaperOperView = new CancelPaperOperView(application, platform,
				context, inflater, operContainer, this);
		cancelPaperNoPermissionView = new CancelPaperNoPermissionView(inflater,
				operContainer);
		// Called only after the list, detail and operation fields have all been assigned.
		super.initViewRelation();
	}

	@Override
	public void initDataView() {
		super.initDataView();
		if (this.platform.hasPermission("PAPER_OUT")) {
			cancelPaperNoPermissionView.setVisibility(View.INVISIBLE);
		} else {
			// Without PAPER_OUT, the notice is shown and switchPermissionView is called as well;
			// with the permission, the notice is only hidden.
			cancelPaperNoPermissionView.setVisibility(View.VISIBLE);
			this.switchPermissionView();
		}
	}

}
