/*
 * List pane for incoming raw papers, built on the base raw-paper list view. It supplies the
 * in-paper layout and row type, and marks the rawPaper query object as the incoming kind before
 * the base data setup runs.
 */
package com.elnolin.rerp.rawbook.inpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.inpaper.item.InPaperListItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;

public class InPaperListView extends RawPaperListView {

    public InPaperListView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout viewContainer) {
        super(application, platform, context, inflater, viewContainer);
    }


    @Override
    public void initMainView() {
        // Set before the base initMainView call, so that call works on the in-paper layout.
        listView = inflater.inflate(R.layout.inpaper_list_view,null);
        super.initMainView();
    }

    @Override
    public void initDataView() {
        // The kind is set before the base call, so it is already in place when the base data setup
        // runs.
        rawPaper.setKind(RawPaper.RAWPAPER_IN);
        super.initDataView();
    }

    @Override
    protected void initListItem() {
        // Creates a fixed set of 11 rows, each hidden and unselected, added to both contentList
        // and rawPaperListItems in the same order.
        for(int i = 0;i<11;i++){
            RawPaperListItem item = new InPaperListItem(inflater,this);
            item.setVisibility(View.INVISIBLE);
            item.setSelected(false);
            contentList.addView(item.getItemView());
            rawPaperListItems.add(item);
        }
    }
}
