/*
 * List screen of change papers. initMainView inflates the list layout before the superclass setup.
 * initDataView marks the shared query paper as a change paper before the inherited data setup
 * runs. initListItem creates eleven ChangePaperListItem rows in advance, each hidden and
 * unselected, and adds each one to the content list and to rawPaperListItems.
 */
package com.elnolin.rerp.rawbook.changepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.changepaper.item.ChangePaperListItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;

/**
 * 阅单清单界面
 * 
 */
public class ChangePaperListView extends RawPaperListView {

	public ChangePaperListView(RawApplication application, Platform platform,
                               MainActivity context, LayoutInflater inflater,
                               FrameLayout viewContainer) {

		super(application, platform, context, inflater, viewContainer);

	}

	@Override
	public void initMainView() {

		listView = inflater.inflate(
				R.layout.changepaper_list_view, null);
		
		super.initMainView();

	}

	@Override
	public void initDataView() {

		// The kind is set before super.initDataView, so the inherited setup already sees the
		// change kind.
		rawPaper.setKind(RawPaper.RAWPAPER_CHANGE);

		super.initDataView();
	}

	@Override
	protected void initListItem() {

		// A fixed eleven rows are made once and added hidden; later data fills these same rows
		// rather than adding new ones.
		for (int i = 0; i < 11; i++) {

			RawPaperListItem rawPaperListItem = new ChangePaperListItem(
					inflater, this);
			rawPaperListItem.setVisibility(View.INVISIBLE);
			rawPaperListItem.setSelected(false);
			contentList.addView(rawPaperListItem.getItemView());

			this.rawPaperListItems.add(rawPaperListItem);
		}

	}

}
