/*
 * Owns the navigation overlay. The constructor inflates it into the given parent container and
 * listens for clicks on it. initData rebuilds the rows from an Item array and highlights the one
 * whose index matches. A row click comes back through selectNavItem, which moves the highlight,
 * asks MainModule to switch to that item's index and hides the overlay. show raises the overlay
 * above its siblings before making it visible.
 */
package com.elnolin.rerp.rawbook.nav;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.InfoBox;
import com.elnolin.rerp.rawbook.module.MainModule;

/**
 * 列表控制类
 */


public class NavigatorView implements IView, View.OnClickListener {

	//控件
	private View navBillView;
	private LinearLayout navContainer;

	//数据
	private NavItem currentNavItem;

	private LayoutInflater inflater;

	private FrameLayout parentContainer;

	private MainActivity context;

	private MainModule mainModule;
	private Platform platform;

	private InfoBox infoBox;

	public NavigatorView(RawApplication application, LayoutInflater inflater,
			MainActivity context, Platform platform, FrameLayout parentContainer, MainModule mainModule) {
		this.context = context;
		this.inflater=inflater;
		this.parentContainer = parentContainer;
		this.mainModule = mainModule;

		this.platform = platform;
		infoBox = application.getMainBoxRegister().getInfoBox();

		init();
	}

	@Override
	public void init() {

		initMainView();

		initButtonEvent();
	}

	@Override
	public void initMainView() {
		navBillView = inflater.inflate(R.layout.nav_bill_view, null);
		parentContainer.addView(navBillView);
		navContainer = (LinearLayout) navBillView.findViewById(R.id.nav_container);
	}

	private void initButtonEvent() {
		navBillView.setOnClickListener(this);
	}



	/**
	 * A null or empty array leaves the container empty. If no item matches index, currentNavItem
	 * keeps its earlier value. If several items share the index, each of them is highlighted and
	 * the last one becomes currentNavItem.
	 */
	public void initData(Item[] items, short index) {
		navContainer.removeAllViews();
		if (items != null && items.length > 0) {
			NavItem navItem;
			for (Item item : items) {
				navItem = new NavItem(inflater, this);
				navItem.initWithItem(item);

				// The matching row is highlighted and becomes currentNavItem.
				if (item.getIndex() == index) {
					navItem.setSelected(true);
					currentNavItem = navItem;
				}

				navContainer.addView(navItem.getItemView());
			}

		}
	}



	public void selectNavItem(NavItem navItem) {
		// The previous row is unhighlighted first. Clicking the row that is already current unsets
		// it and then sets it again, so it ends up selected.
		if (currentNavItem != null) {
			currentNavItem.setSelected(false);
		}

		//选择对象
		currentNavItem = navItem;
		currentNavItem.setSelected(true);

		// For example, clicking the row bound to index 5 calls switchModule(5) and then closes the
		// overlay.
		mainModule.switchModule(navItem.getItem().getIndex());

		

		hide();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only a click delivered to the overlay view itself closes it; clicks on rows are handled
		// by each NavItem's own listener.
		if (v == navBillView) {
			hide();
		}

	}

	public void show() {

		// bringToFront moves the overlay to the top of parentContainer's children so it is drawn
		// over the others.
		navBillView.bringToFront();

		navBillView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		navBillView.setVisibility(View.INVISIBLE);

	}


	@Override
	public void setVisibility(int visibility) {
		navBillView.setVisibility(visibility);
	}

}
