/*
 * Purchase-order module. After the base layout is built, it creates the purchase list, detail and
 * operation views plus a no-permission view, then links them through initViewRelation. On each
 * data load it checks the PAPER_BUY permission. It then either hides the no-permission view or
 * shows it and switches to it.
 */
package com.elnolin.rerp.rawbook.purchasepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;

/**
 * 采购单管理
 */
public class PurchasePaperModule extends RawPaperModule {

	private PurchasePaperNoPermissionView purchasePaperNoPermissionView;

	public PurchasePaperModule(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout mainContainer) {
		super(application, platform, context, inflater, mainContainer);
	}

	@Override
	public void initMainView() {
		super.initMainView();

		// The list goes into dataContainer, while the detail, operation and no-permission views
		// share operContainer. These containers come from the base initMainView, so that call must
		// come first.
		rawPaperListView = new PurchasePaperListView(application, platform,
				context, inflater, dataContainer);
		rawPaperDetailView = new PurchasePaperDetailView(application, platform,
				context, inflater, operContainer, this);
		rawPaperOperView = new PurchasePaperOperView(application, platform,
				context, inflater, operContainer, this);
		
		purchasePaperNoPermissionView = new PurchasePaperNoPermissionView(
				inflater, operContainer);

		// Called last, so every view created above already exists when they are linked.
		super.initViewRelation();
	}

	@Override
	public void initDataView() {
		super.initDataView();
		
		// The check runs on every initDataView call, after the base load, so a change in
		// permission takes effect on the next load.
		if (platform.hasPermission("PAPER_BUY")) {
			purchasePaperNoPermissionView.setVisibility(View.INVISIBLE);
		} else {
			purchasePaperNoPermissionView.setVisibility(View.VISIBLE);
			
			//切换到没有权限界面
			switchPermissionView();
		}
	}


}
