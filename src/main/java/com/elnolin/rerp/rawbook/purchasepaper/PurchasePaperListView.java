/*
 * Purchase-order version of RawPaperListView. It supplies its own list layout and marks the shared
 * rawPaper as the purchase kind before the base data load. It also creates a fixed set of
 * PurchasePaperListItem rows in advance.
 */
package com.elnolin.rerp.rawbook.purchasepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.purchasepaper.item.PurchasePaperListItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;

/**
 * 生成header和列表
 */


public class PurchasePaperListView extends RawPaperListView {

	public PurchasePaperListView(RawApplication application, Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout ViewContainer) {
		super(application, platform, context, inflater, ViewContainer);
	}

	@Override
	public void initMainView() {
		// listView is set before the base initMainView call, so that call works on the purchase
		// list layout.
		listView = inflater.inflate(R.layout.purchasepaper_list_view, null);
		super.initMainView();
		
	}
	
	@Override
	public void initDataView(){
		// The kind is set on rawPaper before super.initDataView(), so the base call runs with
		// RAWPAPER_BUY already in place.
		rawPaper.setKind(RawPaper.RAWPAPER_BUY);
		
		super.initDataView();
	}
	
	@Override
	protected void initListItem() {

		// Eleven rows are created once, each hidden and unselected. They are added to contentList
		// and kept in rawPaperListItems, and none shows until something later changes its
		// visibility.
		for (int i = 0; i < 11; i++) {
			RawPaperListItem rawPaperListItem = new PurchasePaperListItem(
					inflater, this);
			rawPaperListItem.setVisibility(View.INVISIBLE);
			rawPaperListItem.setSelected(false);

			// 添加到列表中
			contentList.addView(rawPaperListItem.getItemView());

			// 保存到集合
			rawPaperListItems.add(rawPaperListItem);
		}
	}

}
