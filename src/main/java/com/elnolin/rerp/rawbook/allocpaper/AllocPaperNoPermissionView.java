/*
 * Shows a fixed no-permission layout. The constructor inflates it and adds it to the given
 * container right away, and setVisibility only shows or hides that one view.
 */
package com.elnolin.rerp.rawbook.allocpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

/**
 *车间领料单无权限提示视图
 */
public class AllocPaperNoPermissionView implements IView {
  private LayoutInflater inflater;
  private View detailView;
  private FrameLayout viewContainer;

  public AllocPaperNoPermissionView(LayoutInflater inflater, FrameLayout viewContainer) {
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
    // Inflated with no parent and then added to the container by hand; calling this again would
    // add a second copy.
    detailView = inflater.inflate(R.layout.allocpaper_no_permission_view, null);
    viewContainer.addView(detailView);
  }

  @Override
  public void setVisibility(int visibility) {
    detailView.setVisibility(visibility);
  }
}
