/*
 * Option-picking book of raw materials built on AbstractRawBookView. It lays out a pool of 24
 * RawOptionItem views in two columns and forwards a picked item's RawInfo to the IRawSelect given
 * through setRawSelect. Its search button asks the RawPaperModule to switch to the search screen
 * and resets the RawOptionBookSearchView given through setRawOptionBookSearchView. Both setters
 * must therefore be called before the user interacts with the view.
 */
package com.elnolin.rerp.rawbook.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IRawSelect;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.item.AbstractRawItem;
import com.elnolin.rerp.rawbook.item.RawOptionItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;
import com.elnolin.rerp.rawbook.view.AbstractRawBookView;

public class RawOptionBookView extends AbstractRawBookView {
    private LinearLayout leftListContainer;
    // 原材料右栏显示容器
    private LinearLayout rightListContainer;
    private RawPaperModule rawPaperModule;
    private static final int RAW_ITEM_NUM = 24;
    private RawOptionBookSearchView rawOptionBookSearchView;
    
    private IRawSelect rawSelect;
    
    public RawOptionBookView(RawApplication application, Platform platform, MainActivity context,
                             LayoutInflater inflater, FrameLayout dataContainer, RawPaperModule rawPaperModule) {
        super(application, platform, context, inflater, dataContainer);
        this.rawPaperModule = rawPaperModule;
    }

    @Override
    public void initMainView() {
        // The layout is inflated and attached, and rawBookView assigned, before super.initMainView
        // runs; the column and search button lookups come after it.
        rawBookView= inflater.inflate(R.layout.raw_option_book_view, null);
        dataContainer.addView(rawBookView);

        super.initMainView();
        
        leftListContainer = (LinearLayout) rawBookView.findViewById(R.id.left_list_container);
        rightListContainer = (LinearLayout) rawBookView.findViewById(R.id.right_list_container);

        searchBtn = (Button) rawBookView.findViewById(R.id.btn_search);

        
    }

    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();
        
        // Registered after the superclass's listeners, so clicks on the search button also reach
        // onClick below.
        searchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own buttons first; this method adds only the search button
        // case.
        super.onClick(v);
        
        Button btn = (Button) v;

        if (searchBtn == btn) {
            rawPaperModule.switchSearchView();
            // Requires setRawOptionBookSearchView to have been called; it resets the search screen
            // to its blank, pre-search state.
            rawOptionBookSearchView.initView();
        }
    }

    @Override
    protected void initRawListView() {
        // Even indexes fill the left column and odd ones the right, so the 24 slots form 12 rows.
        for (int i = 0; i < RAW_ITEM_NUM; i++) {
            RawOptionItem rawItem = new RawOptionItem(platform, inflater, this);
            rawItems.add(rawItem);
            if (i % 2 == 0) {
                leftListContainer.addView(rawItem.getItemView());
            } else {
                rightListContainer.addView(rawItem.getItemView());
            }
        }
    }

    @Override
    protected void renderRawItemView(AbstractRawItem rawItem, RawInfo rawInfo) {
        rawItem.initWithRawInfo(rawInfo);
    }

    @Override
    protected void renderFirstRawInfoView(RawInfo rawInfo) {
    }
    
    /**
     * Requires setRawSelect to have been called; there is no null check.
     */
    public void selectRawItem(AbstractRawItem rawItem) {
        rawSelect.selectRawInfo(rawItem.getRawInfo());
    }

    @Override
    protected void resetRawDetailView() {
    }

    @Override
    protected void resetRawListView() {
        // The items this class adds in initRawListView are all RawOptionItem, which is what this
        // cast relies on.
        for (AbstractRawItem rawItem : rawItems) {
            RawOptionItem rawOptionItem = (RawOptionItem) rawItem;
            rawOptionItem.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void setVisibility(int visibility) {
        rawBookView.setVisibility(visibility);
    }
    
    public void setRawSelect(IRawSelect rawSelect) {
        this.rawSelect = rawSelect;
    }
    
    public void setRawOptionBookSearchView(RawOptionBookSearchView rawOptionBookSearchView) {
        this.rawOptionBookSearchView = rawOptionBookSearchView;
    }
}
