/*
 * Placeholder pane for users who lack the in-paper permission. Building it inflates its layout and
 * adds it to the given container right away, through init and initMainView, and setVisibility then
 * only toggles that inflated view.
 */
package com.elnolin.rerp.rawbook.inpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

public class InPaperNoPermissionView implements IView {

    private LayoutInflater inflater;

    private FrameLayout viewContainer;

    private View detailView;

    public InPaperNoPermissionView(LayoutInflater inflater, FrameLayout viewContainer) {
        this.inflater = inflater;
        this.viewContainer = viewContainer;

        // Attaches the view during construction, so it sits in the container as soon as the object
        // exists.
        this.init();
    }

    @Override
    public void init() {
        this.initMainView();
    }

    @Override
    public void initMainView() {

        detailView = inflater.inflate(R.layout.inpaper_no_permission_view,null);

        viewContainer.addView(detailView);
    }

    @Override
    public void setVisibility(int visibility) {
        // Relies on detailView existing, which the constructor makes sure of by calling init.
        detailView.setVisibility(visibility);
    }
}
