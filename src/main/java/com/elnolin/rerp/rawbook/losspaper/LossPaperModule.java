/*
 * Sets up the loss module: a list view in the data container and the detail, operation and
 * no-permission views in the operation container. The views are linked after all of them exist.
 * After the data setup, the no-permission view is shown only when the user lacks "PAPER_LOSE".
 */
package com.elnolin.rerp.rawbook.losspaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;

/**
 * 报损模块
 */
public class LossPaperModule extends RawPaperModule {
    private LossPaperNoPermissionView lossPaperNoPermissionView;

    public LossPaperModule(RawApplication application, Platform platform, MainActivity context,
                           LayoutInflater inflater, FrameLayout mainContainer) {
        super(application, platform, context, inflater, mainContainer);
    }

    @Override
    public void initMainView() {
        super.initMainView();
        // The list goes in dataContainer. Detail, operation and no-permission views share
        // operContainer, and the no-permission view is added last, so the FrameLayout draws it
        // above the others.
        rawPaperListView = new LossPaperListView(application, platform, context, inflater,
                dataContainer);
        rawPaperDetailView = new LossPaperDetailView(application, platform, context, inflater,
                operContainer, this);
        rawPaperOperView = new LossPaperOperView(application, platform, context, inflater,
                operContainer, this);
        lossPaperNoPermissionView = new LossPaperNoPermissionView(inflater, operContainer);

        // Runs after every view has been created.
        super.initViewRelation();
    }

    @Override
    public void initDataView() {
        super.initDataView();
        // Checked after the inherited data setup. Without the permission, the overlay is made
        // visible and switchPermissionView is called.
        if (platform.hasPermission("PAPER_LOSE")) {
            lossPaperNoPermissionView.setVisibility(View.INVISIBLE);
        } else {
            lossPaperNoPermissionView.setVisibility(View.VISIBLE);
            switchPermissionView();
        }
    }
}
