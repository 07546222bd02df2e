/*
 * Module for incoming raw papers that builds the in-paper list, detail and operation views on the
 * base module's containers and adds a no-permission view. initDataView then shows or hides that
 * view according to the PAPER_IN permission.
 */
package com.elnolin.rerp.rawbook.inpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;

public class InPaperModule extends RawPaperModule {

    private InPaperNoPermissionView inPaperNoPermissionView;

    public InPaperModule(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout mainContainer) {
        super(application, platform, context, inflater, mainContainer);
    }

    @Override
    public void initMainView() {
        super.initMainView();

        // The list goes into dataContainer, while the detail, operation and no-permission views
        // all share operContainer.
        rawPaperListView = new InPaperListView(application, platform, context, inflater, dataContainer);

        rawPaperDetailView = new InPaperDetailView(application, platform, context, inflater, operContainer, this);

        rawPaperOperView = new InPaperOperView(application, platform, context, inflater, operContainer, this);

        inPaperNoPermissionView = new InPaperNoPermissionView(inflater, operContainer);

        // Called only after all four views exist, so the base module links views that have already
        // been built.
        super.initViewRelation();
    }

    @Override
    public void initDataView() {
        super.initDataView();
        // Checked on each initDataView call; when the permission is missing, the no-permission
        // view is shown and switchPermissionView is also called.
        if(platform.hasPermission("PAPER_IN")){
            inPaperNoPermissionView.setVisibility(View.INVISIBLE);
        }else {
            inPaperNoPermissionView.setVisibility(View.VISIBLE);
            this.switchPermissionView();
        }
    }
}
