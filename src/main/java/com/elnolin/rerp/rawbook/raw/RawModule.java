/*
 * Builds the material screen. It inflates its layout into the main container and splits it into an
 * operation area, a data area and a category overlay. initView creates every sub-view in its area
 * and wires their cross references; the sub-views then call back into this object to change
 * screens. The switch methods work by setting the visibility of the three areas and of the views
 * stacked in them, and some also reload list data. initDataView is the entry point: it checks
 * permission and picks between the normal screen and the no-permission view.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.module.MainModule;
import com.elnolin.rerp.rawbook.raw.kindraw.KindRawListView;
import com.elnolin.rerp.rawbook.raw.kindraw.KindRawOperView;

/**
 * 
 * 物品页
 * 
 * 
 */
public class RawModule implements IView, IDataInit {

    private RawApplication application;

    private Platform platform;

    private MainActivity context;

    private LayoutInflater inflater;

    private FrameLayout mainContainer;

    /**
     * Holds the detail, edit, category list and no-permission views stacked on one another.
     * Visibility alone decides which one shows.
     */
    private FrameLayout rawOperContainer;

    /**
     * Holds the book list and the search view, swapped by visibility.
     */
    private FrameLayout rawDataContainer;

    /**
     * Overlay area for the category edit view.
     */
    private FrameLayout kindRawContainer;

    private RawOperBookView rawBookView;

    private RawBookSearchView rawBookSearchView;

    private RawDetailView rawDetailView;

    private RawOperView rawOperView;

    private RawNoPermissionView rawNoPermissionView;

    private KindRawOperView kindRawOperView;

    private KindRawListView kindRawListView;

    private View rawView;

    public RawModule(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
            FrameLayout mainContainer, MainModule mainModule) {
        // Stores its inputs and builds everything in init, so all sub-views exist once the
        // constructor returns.
        this.application = application;
        this.platform = platform;
        this.context = context;
        this.inflater = inflater;
        this.mainContainer = mainContainer;
        init();
    }

    @Override
    public void init() {
        initMainView();
        initView();
    }

    @Override
    public void initMainView() {
        rawView = inflater.inflate(R.layout.raw_view, null);
        mainContainer.addView(rawView);
        this.rawOperContainer = (FrameLayout) rawView.findViewById(R.id.raw_oper_container);
        this.rawDataContainer = (FrameLayout) rawView.findViewById(R.id.raw_data_container);
        this.kindRawContainer = (FrameLayout) rawView.findViewById(R.id.kind_raw_container);
    }

    private void initView() {
        // All views are constructed before any setter runs, since the setters pass references
        // between them. The detail and operation views need each other and the book view, and the
        // two category views refer to each other. Views in one FrameLayout are added in
        // construction order, and later children are drawn over earlier ones.
        this.rawDetailView = new RawDetailView(application, platform, context, inflater, rawOperContainer, this);
        this.rawOperView = new RawOperView(application, platform, context, inflater, rawOperContainer, this);
        this.rawBookView = new RawOperBookView(application, platform, context, inflater, rawDataContainer, this);
        this.rawBookSearchView = new RawBookSearchView(application, platform, context, inflater, rawDataContainer, this);
        this.kindRawOperView = new KindRawOperView(application, context,platform, inflater, kindRawContainer, this);
        this.kindRawListView = new KindRawListView(platform, context, inflater, rawOperContainer, this);
        this.rawNoPermissionView = new RawNoPermissionView(inflater, rawOperContainer);
        this.rawBookView.setRawDetailView(rawDetailView);
        this.rawDetailView.setRawOperView(rawOperView);
        this.rawDetailView.setRawOperBookView(rawBookView);
        this.rawOperView.setRawDetailView(rawDetailView);
        this.rawOperView.setRawOperBookView(rawBookView);
        this.rawBookView.setRawBookSearchView(rawBookSearchView);
        this.rawBookSearchView.setRawDetailView(rawDetailView);
        this.kindRawListView.setKindRawOperView(kindRawOperView);
        this.kindRawOperView.setKindRawListView(kindRawListView);
    }

    @Override
    public void initDataView() {
        // With the permission, the normal screen shows and the book list loads. Without it, only
        // the no-permission view shows in the operation area, the data and category areas are
        // hidden, and nothing is loaded.
        if (platform.hasPermission("ZM_RAW")) {
            this.kindRawContainer.setVisibility(View.INVISIBLE);
            this.rawDataContainer.setVisibility(View.VISIBLE);
            this.rawDetailView.setVisibility(View.VISIBLE);
            this.rawOperView.setVisibility(View.INVISIBLE);
            this.rawNoPermissionView.setVisibility(View.INVISIBLE);
            this.kindRawListView.setVisibility(View.INVISIBLE);
            this.rawBookView.setVisibility(View.VISIBLE);
            this.rawBookView.initDataView();
        } else {
            this.kindRawContainer.setVisibility(View.INVISIBLE);
            this.rawDataContainer.setVisibility(View.INVISIBLE);
            this.rawDetailView.setVisibility(View.INVISIBLE);
            this.rawNoPermissionView.setVisibility(View.VISIBLE);
            this.rawOperView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the data area with the category list. The operation area stays visible with the
     * detail and edit views hidden, and the list is reloaded before it is shown.
     */
    public void switchToKindRawView() {
        this.rawOperView.setVisibility(View.INVISIBLE);
        this.rawDetailView.setVisibility(View.INVISIBLE);
        this.rawDataContainer.setVisibility(View.INVISIBLE);
        this.kindRawContainer.setVisibility(View.INVISIBLE);
        this.rawOperContainer.setVisibility(View.VISIBLE);
        this.kindRawListView.initDataView();
        this.kindRawListView.setVisibility(View.VISIBLE);
        this.kindRawOperView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns from the category list to the normal screen and reloads the book list. The detail
     * view is shown again but not refilled here.
     */
    public void switchToRawView() {
        this.rawOperView.setVisibility(View.INVISIBLE);
        this.rawDetailView.setVisibility(View.VISIBLE);
        this.kindRawListView.setVisibility(View.INVISIBLE);
        this.rawBookView.initDataView();
        this.rawDataContainer.setVisibility(View.VISIBLE);
        this.rawOperContainer.setVisibility(View.VISIBLE);
        this.kindRawContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        rawView.setVisibility(visibility);
    }

    /**
     * Shows the edit view in place of the detail view and hides the book list, while the data area
     * itself stays visible.
     */
    public void switchToOperView() {
        this.rawOperView.setVisibility(View.VISIBLE);
        this.rawDetailView.setVisibility(View.INVISIBLE);
        this.rawBookView.setVisibility(View.INVISIBLE);
    }

    /**
     * Back from editing: restores the detail view and book list, and reloads the list so that
     * changes made in the edit view appear.
     */
    public void switchToDetailView() {
        this.rawOperView.setVisibility(View.INVISIBLE);
        this.rawDetailView.setVisibility(View.VISIBLE);
        this.rawBookView.setVisibility(View.VISIBLE);
        this.rawBookView.initDataView();
    }

    public void switchSearchView() {
        // Swaps the book list for the search view inside the data area; switchBookView does the
        // reverse.
        this.rawBookView.setVisibility(View.INVISIBLE);
        this.rawBookSearchView.setVisibility(View.VISIBLE);
    }

    public void switchBookView() {
        this.rawBookView.setVisibility(View.VISIBLE);
        this.rawBookSearchView.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the category overlay in add mode. showKindRawOperView opens it without changing its
     * mode.
     */
    public void switchToKindRawOperView() {
        this.kindRawContainer.setVisibility(View.VISIBLE);
        this.kindRawOperView.setVisibility(View.VISIBLE);
        this.kindRawOperView.showAddView();
    }

    public void switchToKindRawListView() {
        // Closes the overlay and leaves the category list under it untouched.
        this.kindRawContainer.setVisibility(View.INVISIBLE);
        this.kindRawOperView.setVisibility(View.INVISIBLE);
    }

    public void showKindRawOperView() {
        this.kindRawContainer.setVisibility(View.VISIBLE);
        this.kindRawOperView.setVisibility(View.VISIBLE);
    }

}
