/*
 * Builds the store-paper screen from the inherited paper module: a store list in dataContainer,
 * plus store detail, operation and no-permission views that share operContainer. After the
 * inherited data step it checks the PAPER_STORE permission and shows or hides the no-permission
 * view.
 */
package com.elnolin.rerp.rawbook.storepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;

public class StorePaperModule extends RawPaperModule{

	private StorePaperNoPermissionView storePaperNoPermissionView;
	
	public StorePaperModule(RawApplication application,Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout mainContainer) {
		super(application,platform, context, inflater, mainContainer);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperModule#initMainView()
	 */
	@Override
	public void initMainView() {
		super.initMainView();
		
		// All three inherited view fields are assigned before initViewRelation is called at the
		// end.
		rawPaperListView = new StorePaperListView(application,platform, context, inflater, dataContainer);
		rawPaperDetailView = new StorePaperDetailView(application,platform, context, inflater, operContainer, this);
		rawPaperOperView = new StorePaperOperView(application,platform, context, inflater, operContainer, this);
		// Built last, so its layout joins operContainer after any views the other two added there.
		// A FrameLayout draws later children on top.
		storePaperNoPermissionView = new StorePaperNoPermissionView(inflater, operContainer);
		
		super.initViewRelation();
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperModule#initDataView()
	 */
	@Override
	public void initDataView() {
		super.initDataView();
		
		if (platform.hasPermission("PAPER_STORE")) {
			
			storePaperNoPermissionView.setVisibility(View.INVISIBLE);
			
		}else{
			storePaperNoPermissionView.setVisibility(View.VISIBLE);
			
			switchPermissionView();
		}
	}
}
