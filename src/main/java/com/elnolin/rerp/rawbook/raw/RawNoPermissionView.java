/*
 * Shows a fixed notice in the given container when the material screen is not permitted. It is
 * inflated and attached on construction, and RawModule only toggles its visibility.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

/**
 * 
 * 没有物品权限页
 * 
 * 
 */
public class RawNoPermissionView implements IView {

    private FrameLayout operContainer;

    private LayoutInflater inflater;

    private View rawNoPermissionView;

    public RawNoPermissionView(LayoutInflater inflater, FrameLayout operContainer) {
        this.inflater = inflater;
        this.operContainer = operContainer;
        init();
    }

    @Override
    public void init() {
        initMainView();
    }

    @Override
    public void initMainView() {
        rawNoPermissionView = inflater.inflate(R.layout.raw_no_permission_view, null);
        // Added to the shared container right away, so it stays present and is shown or hidden
        // only through visibility.
        operContainer.addView(rawNoPermissionView);
    }

    @Override
    public void setVisibility(int visibility) {
        rawNoPermissionView.setVisibility(visibility);
    }

}
