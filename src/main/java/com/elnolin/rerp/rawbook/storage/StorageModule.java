/*
 * Builds the storage screen: one layout holding a list container and a detail container. Two list
 * views share the list container, and three detail views share the detail container, so visibility
 * decides which one shows in each slot. initMainView creates every child before linking them, so
 * each setter gets a fully built peer. initDataView then checks the STORE_LIST permission. With
 * it, the total views are shown and loaded. Without it, the no-permission view is shown instead.
 */
package com.elnolin.rerp.rawbook.storage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;

public class StorageModule implements IView, IDataInit {

    private RawApplication application;

    private Platform platform;

    private MainActivity context;

    private LayoutInflater inflater;

    private FrameLayout mainContainer;

    private View storageView;

    private StorageDetailView storageDetailView;

    private StorageListView storageListView;

    private StorageTotalListView storageTotalListView;

    private StorageTotalDetailView storageTotalDetailView;

    private StorageNoPermissionView storageNoPermissionView;

    private FrameLayout detailViewContainer;

    private FrameLayout listViewContainer;

    public StorageModule(RawApplication application, Platform platform, MainActivity context,
                         LayoutInflater inflater, FrameLayout mainContainer) {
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
        initDataView();
    }

    @Override
    public void initMainView() {
        // The layout is inflated with no parent and then added, so mainContainer decides its
        // placement.
        storageView = inflater.inflate(R.layout.storage_view, null);
        mainContainer.addView(storageView);
        detailViewContainer = (FrameLayout) storageView.findViewById(R.id.detail_view_container);
        listViewContainer = (FrameLayout) storageView.findViewById(R.id.list_view_container);
        // Each child inflates its own layout into the container it is given, so the children stack
        // inside the same FrameLayout.
        storageDetailView = new StorageDetailView(application, platform, context, inflater,
                detailViewContainer);
        storageListView = new StorageListView(application, platform, context, inflater,
                listViewContainer);
        storageTotalListView = new StorageTotalListView(application, platform, context, inflater,
                listViewContainer);
        storageTotalDetailView = new StorageTotalDetailView(application, platform, context,
                inflater, detailViewContainer);
        storageNoPermissionView = new StorageNoPermissionView(inflater, detailViewContainer);
        // Linking happens inside initMainView, which init runs before initDataView, so the views
        // are connected before the total list starts loading.
        storageListView.setStorageDetailView(storageDetailView);
        storageListView.setStorageTotalListView(storageTotalListView);
        storageTotalListView.setStorageListView(storageListView);
        storageTotalListView.setStorageTotalDetailView(storageTotalDetailView);
    }

    @Override
    public void initDataView() {
        // With the permission, the total list and total detail are visible and the per-item list
        // and detail are hidden, so the total views come first.
        if (platform.hasPermission("STORE_LIST")) {
            listViewContainer.setVisibility(View.VISIBLE);
            storageNoPermissionView.setVisibility(View.INVISIBLE);
            storageTotalListView.initDataView();
            storageTotalDetailView.setVisibility(View.VISIBLE);
            storageTotalListView.setVisibility(View.VISIBLE);
            storageDetailView.setVisibility(View.INVISIBLE);
            storageListView.setVisibility(View.INVISIBLE);
        } else {
            // Hiding the list container hides both list views at once, and no data is loaded on
            // this path.
            listViewContainer.setVisibility(View.INVISIBLE);
            storageNoPermissionView.setVisibility(View.VISIBLE);
            storageTotalDetailView.setVisibility(View.INVISIBLE);
            storageDetailView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Toggles the whole storage screen, children included, through the root view.
        storageView.setVisibility(visibility);
    }
}
