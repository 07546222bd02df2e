/*
 * Lists allocation papers with RawPaperListView. It uses its own layout, sets the paper kind to
 * RAWPAPER_GET before the base's data setup, and creates a fixed set of AllocPaperListItem rows up
 * front.
 */
package com.elnolin.rerp.rawbook.allocpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.allocpaper.item.AllocPaperListItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;

public class AllocPaperListView extends RawPaperListView {
    public AllocPaperListView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout viewContainer) {
        super(application, platform, context, inflater, viewContainer);
    }

    @Override
    public void initMainView() {
        // listView is a base field, so it is set before super.initMainView() uses the layout.
        listView = inflater.inflate(R.layout.allocpaper_list_view, null);
        super.initMainView();
    }

    @Override
    public void initDataView() {
        // The kind is set before super.initDataView(), so the base's data setup sees RAWPAPER_GET.
        rawPaper.setKind(RawPaper.RAWPAPER_GET);
        super.initDataView();
    }

    @Override
    protected void initListItem() {
        // Exactly 11 rows are built, each hidden and unselected until filled. Each is added to
        // contentList and rawPaperListItems in the same order.
        for (int i = 0; i < 11; i++) {
            RawPaperListItem rawPaperListItem = new AllocPaperListItem(inflater, this);
            rawPaperListItem.setVisibility(View.INVISIBLE);
            rawPaperListItem.setSelected(false);
            contentList.addView(rawPaperListItem.getItemView());
            rawPaperListItems.add(rawPaperListItem);
        }
    }
}
