package com.elnolin.rerp.rawbook;

/**
 * In AccountModule, init calls initMainView, which inflates the layout, and setVisibility passes
 * an Android visibility constant to the root view.
 */
public interface IView {

	public void init();

	public void initMainView();

	public void setVisibility(int visibility);
}
