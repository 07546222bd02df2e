/*
 * Builds the change paper screen from the inherited module. The list view goes into dataContainer.
 * The detail view, operation view and no-permission view go into operContainer, and
 * initViewRelation then links them. initDataView runs the inherited data setup and then shows or
 * hides the no-permission view, depending on the PAPER_CHANGE permission.
 */
package com.elnolin.rerp.rawbook.changepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;

/**
 * 原料阅单模块
 */
public class ChangePaperModule extends RawPaperModule {

	private ChangePaperNoPermissionView changePaperNoPermissionView;

	public ChangePaperModule(RawApplication application, Platform platform,
                             MainActivity context, LayoutInflater inflater,
                             FrameLayout mainContainer) {

		super(application, platform, context, inflater, mainContainer);
	}

	public void initMainView() {

		// The superclass runs first, because the views below are placed in dataContainer and
		// operContainer, which this class reads but never sets.
		super.initMainView();

		this.rawPaperListView = new ChangePaperListView(application, platform,
				context, inflater, this.dataContainer);

		this.rawPaperDetailView = new ChangePaperDetailView(application,
				platform, context, inflater, this.operContainer, this);

		this.rawPaperOperView = new ChangePaperOperView(application, platform,
				context, inflater, this.operContainer, this);

		// Created last, so in the FrameLayout it sits above the detail and operation views added
		// before it.
		this.changePaperNoPermissionView = new ChangePaperNoPermissionView(
				inflater, this.operContainer);

		// Views are linked only after all three inherited view fields are assigned.
		super.initViewRelation();

	}

	@Override
	public void initDataView() {

		super.initDataView();
		// Without the permission, the hint is shown and switchPermissionView is called; with it,
		// the hint is only hidden.
		if (this.platform.hasPermission("PAPER_CHANGE")) {

			changePaperNoPermissionView.setVisibility(View.INVISIBLE);
		} else {

			changePaperNoPermissionView.setVisibility(View.VISIBLE);
			switchPermissionView();
		}

	}

}
