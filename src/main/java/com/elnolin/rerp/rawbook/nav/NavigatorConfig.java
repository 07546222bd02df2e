/*
 * Builds two fixed arrays of three navigation Items each from string resources, once in the
 * constructor. Each Item pairs a label with a short index: 1 to 3 for the settings group and 4 to
 * 6 for the paper group, so no index appears in both groups.
 */
package com.elnolin.rerp.rawbook.nav;

import android.app.Activity;

import com.elnolin.rerp.rawbook.R;

/**
 * 导航配置
 */


public class NavigatorConfig {

	//配置类
	private Item[] settingItems;
	private Item[] rawPaperItems;
	private Activity context;

	public NavigatorConfig(Activity context) {
		this.context = context;
		initConfig();
	}

	private void initConfig() {
		settingItems = new Item[3];
		rawPaperItems = new Item[3];
		
		settingItems[0] = new Item(context.getString(R.string.add_raw), (short) 1);
		settingItems[1] = new Item(context.getString(R.string.add_supplier), (short) 2);
		settingItems[2] = new Item(context.getString(R.string.add_warehouse), (short) 3);

		rawPaperItems[0] = new Item(context.getString(R.string.cancel_paper), (short) 4);
		rawPaperItems[1] = new Item(context.getString(R.string.change_paper), (short) 5);
		rawPaperItems[2] = new Item(context.getString(R.string.loss_paper), (short) 6);

	}

	/**
	 * The getters return the stored arrays themselves, so a change made by one caller is seen by
	 * every later caller.
	 */
	public Item[] getSettingItems() {
		return settingItems;
	}

	public Item[] getRawPaperItems() {
		return rawPaperItems;
	}

}
