/*
 * Inflates a fixed layout into the detail container it is given, and shows or hides it as one
 * view.
 */
package com.elnolin.rerp.rawbook.storage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

/**
 * 描述：没有相应权限的提示界面
 */
public class StorageNoPermissionView implements IView {

    private View detailView;

    private LayoutInflater inflater;

    private FrameLayout viewContainer;

    public StorageNoPermissionView(LayoutInflater inflater, FrameLayout viewContainer) {
        this.inflater = inflater;
        this.viewContainer = viewContainer;
        init();
    }

    @Override
    public void init() {
        initMainView();
    }

    @Override
    public void initMainView() {
        // The layout is added on top of the other views in the shared detail container, and
        // setVisibility affects only this layer.
        detailView = inflater.inflate(R.layout.storage_no_permission_view, null);
        viewContainer.addView(detailView);
    }

    @Override
    public void setVisibility(int visibility) {
        detailView.setVisibility(visibility);
    }
}
