/*
 * Builds the allocation-paper module from RawPaperModule with an allocation list view in
 * dataContainer and detail, operation and no-permission views in operContainer. initViewRelation
 * then links them. Each initDataView call checks the PAPER_GET permission and shows the
 * no-permission view, switching to it, only when that permission is missing.
 */
package com.elnolin.rerp.rawbook.allocpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;

/**
 * 领料单入出模块类，负责领料单出入的View初始化和各个子模块的切换。
 * 
 * 
 */
public class AllocPaperModule extends RawPaperModule {
	private AllocPaperNoPermissionView allocPaperNoPermissionView;//无权限视图

	public AllocPaperModule(RawApplication application,
			Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout mainContainer) {
		super(application, platform, context, inflater, mainContainer);
	}

	@Override
	public void initMainView() {
		// The base runs first because the dataContainer and operContainer used below are read
		// after it.
		super.initMainView();
		rawPaperListView = new AllocPaperListView(application, platform,
				context, inflater, dataContainer);
		rawPaperDetailView = new AllocPaperDetailView(application, platform,
				context, inflater, operContainer, this);
		rawPaperOperView = new AllocPaperOperView(application, platform,
				context, inflater, operContainer, this);
		// Built last and adds itself to operContainer in its constructor, after the detail and
		// oper views are created.
		allocPaperNoPermissionView = new AllocPaperNoPermissionView(inflater, operContainer);
		super.initViewRelation();
	}

	@Override
	public void initDataView() {
		super.initDataView();
		// The check runs after the base data setup on every call, so losing or gaining the
		// permission changes the view the next time this runs.
		if(!platform.hasPermission("PAPER_GET")){
			allocPaperNoPermissionView.setVisibility(View.VISIBLE);
			switchPermissionView();
		}else{
			allocPaperNoPermissionView.setVisibility(View.INVISIBLE);
		}
	}
}
