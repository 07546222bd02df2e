/*
 * Lists loss records by using the shared raw-paper list with the loss layout and the loss kind.
 * The kind filter is set on rawPaper before the inherited data setup runs. A fixed set of 11 rows
 * is created up front and added both to the screen and to rawPaperListItems.
 */
package com.elnolin.rerp.rawbook.losspaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.losspaper.item.LossPaperListItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;

/**
 * 报损列表视图
 */
public class LossPaperListView extends RawPaperListView {

    public LossPaperListView(RawApplication application, Platform platform, MainActivity context,
                             LayoutInflater inflater, FrameLayout viewContainer) {
        super(application, platform, context, inflater, viewContainer);
    }

    @Override
    public void initMainView() {
        // The layout is assigned before the super call so that the inherited setup uses it.
        listView = inflater.inflate(R.layout.losspaper_list_view, null);
        super.initMainView();
    }

    @Override
    public void initDataView() {
        // Set before super.initDataView so that the loss kind is already in place when the
        // inherited data setup runs.
        rawPaper.setKind(RawPaper.RAWPAPER_LOSE);
        super.initDataView();
    }

    @Override
    protected void initListItem() {
        // Makes 11 rows, each hidden and unselected, added to contentList and to rawPaperListItems
        // in the same order.
        for (int i = 0; i < 11; i++) {
            RawPaperListItem rawPaperListItem = new LossPaperListItem(inflater, this);
            rawPaperListItem.setVisibility(View.INVISIBLE);
            rawPaperListItem.setSelected(false);
            contentList.addView(rawPaperListItem.getItemView());
            rawPaperListItems.add(rawPaperListItem);
        }
    }
}
