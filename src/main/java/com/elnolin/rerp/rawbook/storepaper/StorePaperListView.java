/*
 * Lists store-kind papers by reusing the inherited paper list with its own layout, query kind and
 * row type. The layout is assigned before the superclass setup, and the kind is set on the
 * inherited rawPaper before the superclass data step. A fixed set of rows is created up front.
 */
package com.elnolin.rerp.rawbook.storepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;
import com.elnolin.rerp.rawbook.storepaper.item.StorePaperListItem;

public class StorePaperListView extends RawPaperListView{

	public StorePaperListView(RawApplication application,Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout viewContainer) {
		super(application,platform, context, inflater, viewContainer);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperListView#initMainView()
	 */
	@Override
	public void initMainView() {
		listView = inflater.inflate(R.layout.storepaper_list_view,null);
		super.initMainView();
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperListView#initDataView()
	 */
	@Override
	public void initDataView() {
		// This must come before super.initDataView() so that step runs with the store kind already
		// set.
		rawPaper.setKind(RawPaper.RAWPAPER_STORE);
		super.initDataView();
	}
	
	/**
	 * 初始化列表项，默认初始化11个
	 */
	@Override
	protected void initListItem() {
		// Creates eleven rows, each hidden and unselected, and adds each one both to contentList
		// and to rawPaperListItems.
		for (int i = 0; i < 11; i++) {
			RawPaperListItem rawPaperListItem = new StorePaperListItem(inflater,this);
			rawPaperListItem.setVisibility(View.INVISIBLE);
			rawPaperListItem.setSelected(false);
			contentList.addView(rawPaperListItem.getItemView());
			rawPaperListItems.add(rawPaperListItem);
		}
	}

}
