/*
 * Fixed page shown in a container when the loss permission is missing; it is inflated once, and
 * afterwards only its visibility changes.
 */
package com.elnolin.rerp.rawbook.losspaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

/**
 * description: 报损无权限视图
 */
public class LossPaperNoPermissionView implements IView {
    private LayoutInflater inflater;

    private View detailView;

    private FrameLayout viewContainer;

    public LossPaperNoPermissionView(LayoutInflater inflater, FrameLayout viewContainer) {
        super();
        this.inflater = inflater;
        this.viewContainer = viewContainer;

        // Inflates and attaches at construction, so setVisibility can be called at once.
        init();
    }

    @Override
    public void init() {
        initMainView();
    }

    @Override
    public void initMainView() {
        detailView = inflater.inflate(R.layout.losspaper_no_permission_view, null);
        viewContainer.addView(detailView);
    }

    @Override
    public void setVisibility(int visibility) {
        this.detailView.setVisibility(visibility);
    }
}
