package com.elnolin.rerp.rawbook;

import android.view.View;

/**
 * Extends IView for items that expose their own View and react to being selected.
 */
public interface IViewItem extends IView {

	public View getItemView();

	public void itemSelect();
}
