/*
 * Adapts the shared RawPaperListView flow to cancel papers by supplying the cancel layout, the
 * out-kind filter and the row type. Each override runs its own step before the base step that
 * relies on it, or in place of that step.
 */
package com.elnolin.rerp.rawbook.cancelpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.cancelpaper.item.CancelPaperListItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;

/**
 * List of cancel papers, filtered by the RAWPAPER_OUT kind.
 */
public class CancelPaperListView extends RawPaperListView {

	public CancelPaperListView(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout viewContainer) {
		super(application, platform, context, inflater, viewContainer);
	}

	@Override
	public void initMainView() {
		// Assigned before the base initMainView, so the base code works on the cancel layout.
		listView = inflater.inflate(R.layout.cancel_list_view, null);
		super.initMainView();
	}

	@Override
	public void initDataView() {
		// The kind is set before the base data setup runs, so that setup sees RAWPAPER_OUT on
		// rawPaper.
		rawPaper.setKind(RawPaper.RAWPAPER_OUT);
		super.initDataView();
	}

	protected void initListItem() {
		// Builds a fixed set of 11 rows, each hidden and unselected, and places each one both in
		// contentList and in rawPaperListItems.
		for (int i = 0; i < 11; i++) {
			RawPaperListItem rawPaperListItem = new CancelPaperListItem(
					inflater, this);
			rawPaperListItem.setVisibility(View.INVISIBLE);
			rawPaperListItem.setSelected(false);
			contentList.addView(rawPaperListItem.getItemView());
			rawPaperListItems.add(rawPaperListItem);
		}
	}

}
