/*
 * Builds and coordinates the warehouse screen. It inflates one layout into the main operation
 * container, then creates the list, operation, export, sort, menu book, menu search and
 * no-permission views inside its sub-containers and wires their references to one another. Several
 * of these views share a container and sit on top of each other, so each switch or show method
 * chooses what is seen by flipping visibility, and some also trigger a data load. initDataView
 * chooses between the warehouse list and the no-permission view based on the RAW_WAREHOUSE
 * permission.
 */
package com.elnolin.rerp.rawbook.warehouse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.view.MenuBookSearchView;
import com.elnolin.rerp.rawbook.view.MenuBookView;

/**
 * 仓库 view
 */
public class WareHouseModule implements IView, IDataInit {


    /**
     * 应用容器
     */
    private RawApplication application;

    /**
     * 平台
     */
    private Platform platform;

    /**
     * 主界面上下文
     */
    private MainActivity context;

    /**
     * 控件填充器
     */
    private LayoutInflater inflater;

    /**
     * 主操作 view
     */
    private FrameLayout operContainer;

    /**
     * 操作view
     */
    private View warehouseView;

    /**
     * 仓库 view
     */
    private WareListView wareListView;

    /**
     * 仓库操作 view
     */
    private WareOperView wareOperView;

    /**
     * 仓库导出 view
     */
    private WareExportView wareExportView;

    /**
     * 仓库排序 view
     */
    private WareHouseSortView wareHouseSortView;

    /**
     * 仓库 container
     */
    private FrameLayout warehouseContainer;

    /**
     * 菜谱 view
     */
    private MenuBookView menuBookView;

    /**
     * 菜谱搜索 view
     */
    private MenuBookSearchView menuBookSearchView;

    /**
     * 菜谱 container
     */
    private FrameLayout menuBookContainer;

    /**
     * kind menu container
     */
    private FrameLayout kindMenuContainer;

    /**
     * 导出 container
     */
    private FrameLayout exportContainer;

    /**
     * 没有权限 view
     */
    private WarehouseNoPermissionView warehouseNoPermissionView;

    /**
     * init runs in the constructor, so every sub-view exists once the module is built.
     */
    public WareHouseModule(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout operContainer) {
        this.application = application;
        this.platform = platform;
        this.context = context;
        this.inflater = inflater;
        this.operContainer = operContainer;
        this.init();
    }

    @Override
    public void init() {
        initMainView();
    }

    @Override
    public void initMainView() {
        warehouseView = inflater.inflate(R.layout.warehouse_view,null);
        // The layout is attached before its containers are looked up and handed to the sub-views;
        // WareExportView, for one, adds its own layout to exportContainer while it is being
        // constructed.
        operContainer.addView(warehouseView);

        warehouseContainer = (FrameLayout) warehouseView.findViewById(R.id.warehouse_container);
        exportContainer = (FrameLayout) warehouseView.findViewById(R.id.export_container);
        kindMenuContainer = (FrameLayout) warehouseView.findViewById(R.id.kind_menu_container);
        menuBookContainer = (FrameLayout) warehouseView.findViewById(R.id.menu_book_container);
        // The list, operation, sort and no-permission views all sit in warehouseContainer, and the
        // menu book and search views share menuBookContainer, so visibility alone decides which of
        // them is seen.
        wareListView = new WareListView(application,platform, context, inflater, warehouseContainer, this);
        wareOperView = new WareOperView(application,platform,context,inflater, warehouseContainer, this);
        wareExportView = new WareExportView(application, platform, context,inflater, exportContainer, this);
        wareHouseSortView = new WareHouseSortView(application,platform,context,inflater,warehouseContainer,this);
        menuBookView = new MenuBookView(application,platform,context,inflater,menuBookContainer,this);
        menuBookSearchView = new MenuBookSearchView(application,platform,context,inflater,menuBookContainer,this);
        warehouseNoPermissionView = new WarehouseNoPermissionView(inflater, warehouseContainer);
        // The cross references can only be set once every view exists, which is why the wiring
        // comes after all the constructors.
        wareListView.setWareOperView(wareOperView);
        wareOperView.setWareListView(wareListView);
        wareOperView.setWareExportView(wareExportView);
        wareListView.setWareHouseSortView(wareHouseSortView);
        wareHouseSortView.setWareListView(wareListView);
        wareExportView.setWareOperView(wareOperView);
        wareOperView.setMenuBookView(menuBookView);
        menuBookView.setWareOperView(wareOperView);
        menuBookView.setMenuBookSearchView(menuBookSearchView);
        menuBookSearchView.setMenuBookView(menuBookView);
        menuBookSearchView.setWareOperView(wareOperView);
    }

    @Override
    public void initDataView() {

        // With the permission, only the list view is shown and its data loaded; without it, only
        // the no-permission view is shown and nothing is fetched. Neither branch touches the
        // export container.
        if (platform.hasPermission("RAW_WAREHOUSE")){
            this.wareListView.setVisibility(View.VISIBLE);
            this.wareOperView.setVisibility(View.INVISIBLE);
            this.wareHouseSortView.setVisibility(View.INVISIBLE);
            this.warehouseNoPermissionView.setVisibility(View.INVISIBLE);
            this.menuBookContainer .setVisibility(View.INVISIBLE);
            this.wareListView.initDataView();
        }else{
            this.wareListView.setVisibility(View.INVISIBLE);
            this.wareOperView.setVisibility(View.INVISIBLE);
            this.wareHouseSortView.setVisibility(View.INVISIBLE);
            this.warehouseNoPermissionView.setVisibility(View.VISIBLE);
            this.menuBookContainer .setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows the operation view in place of the list view and leaves the sort view's visibility as
     * it is.
     */
    public void switchOperView(){
        this.wareListView.setVisibility(View.INVISIBLE);
        this.wareOperView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike switchListView below, this leaves the sort view's visibility unchanged.
     */
    public void swithListView(){
        this.wareListView.setVisibility(View.VISIBLE);
        this.wareOperView.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the export panel together with the menu book container while the menu book view itself
     * stays hidden, then starts WareExportView's asynchronous reload.
     */
    public void showExportView(){
        this.exportContainer.setVisibility(View.VISIBLE);
        this.menuBookContainer.setVisibility(View.VISIBLE);
        this.wareExportView.setVisibility(View.VISIBLE);
        this.menuBookView.setVisibility(View.INVISIBLE);
        this.wareExportView.initDataView();
    }

    /**
     * Leaves menuBookContainer as it is, so whatever shows there stays visible.
     */
    public void hideExportView(){
        this.exportContainer.setVisibility(View.INVISIBLE);
        this.wareExportView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        warehouseView.setVisibility(visibility);
    }

    public void switchListView() {
        this.wareListView.setVisibility(View.VISIBLE);
        this.wareOperView.setVisibility(View.INVISIBLE);
        this.wareHouseSortView.setVisibility(View.INVISIBLE);
    }

    /**
     * Brings up the sort view and hides the list and operation views.
     */
    public void showView() {
        this.wareListView.setVisibility(View.INVISIBLE);
        this.wareOperView.setVisibility(View.INVISIBLE);
        this.wareHouseSortView.setVisibility(View.VISIBLE);
    }

    /**
     * Only reveals the container; nothing in it is loaded here.
     */
    public void showKindMenuView() {
        kindMenuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the menu book data before showing the view, and hides the export checklist.
     */
    public void showMenuView() {
        menuBookContainer.setVisibility(View.VISIBLE);
        menuBookView.initDataView();
        menuBookView.setVisibility(View.VISIBLE);
        wareExportView.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换到搜索界面
     */
    public void switchToSearchView() {
        menuBookSearchView.setVisibility(View.VISIBLE);
        menuBookView.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换到 book 界面
     */
    public void switchToBookView() {
        menuBookSearchView.setVisibility(View.INVISIBLE);
        menuBookView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏盘点操作的view
     */
    public void switchToWareListView() {
        // Hides the menu and export views so the warehouse container shows again; exportContainer
        // itself keeps its visibility.
        menuBookContainer.setVisibility(View.INVISIBLE);
        menuBookView.setVisibility(View.INVISIBLE);
        menuBookSearchView.setVisibility(View.INVISIBLE);
        wareExportView.setVisibility(View.INVISIBLE);
    }
}
