/*
 * Builds the bill-audit screen and switches among its sub-views. The constructor inflates the
 * layout into mainContainer and creates the list, detail, pass, no-pass, back-pass, audit-record
 * and no-permission views across two containers. It then links the detail view with the other
 * sub-views. initDataView checks the PAPER_AUDIT permission, and either shows the list and detail
 * and loads the list, or shows only the no-permission view. The switch methods, which receive this
 * module from the sub-views, set visibilities so that the right view is showing in each container.
 */
package com.elnolin.rerp.rawbook.billAudit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;

/**
 * 单据审核模块
 */
public class BillAuditModule implements IView, IDataInit {

    private LayoutInflater inflater;
    private View billAuditView;
    private RawApplication application;
    private Platform platform;
    private MainActivity context;
    private FrameLayout mainContainer;
    private BillDetailView billDetailView;
    /**
     * listViewContainer holds the list and audit-record views. detailViewContainer holds the
     * detail, pass, no-pass, back-pass and no-permission views.
     */
    private FrameLayout listViewContainer;
    private BillListView billListView;
    private BillPassView billPassView;
    private BillNoPassView billNoPassView;
    private BillBackPassView billBackPassView;
    private BillAuditRecordView billAuditRecordView;
    private BillNoPermissionView billNoPermissionView;
    private FrameLayout detailViewContainer;

    /**
     * 初始化因数
     *
     * @param application   全局应用
     * @param platform      调用平台
     * @param context       主活动
     * @param inflater      视图加载器
     * @param mainContainer 主视图容器
     */
    public BillAuditModule(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout mainContainer) {
        this.application = application;
        this.platform = platform;
        this.context = context;
        this.inflater = inflater;
        this.mainContainer = mainContainer;
        // Every sub-view is built here, but no data is loaded until initDataView is called.
        init();
    }


    /**
     * @see IView#init()
     */
    @Override
    public void init() {
        initMainView();
    }

    /**
     * @see IView#initMainView()
     */
    @Override
    public void initMainView() {
        // 加载单据审核视图
        billAuditView = inflater.inflate(R.layout.bill_audit_view, null);
        // The layout is attached to mainContainer before the two containers are looked up inside
        // it. Every sub-view below is created in one of those containers.
        mainContainer.addView(billAuditView);
        detailViewContainer = (FrameLayout) billAuditView.findViewById(R.id.detail_view_container);
        listViewContainer = (FrameLayout) billAuditView.findViewById(R.id.list_view_container);

        // 初始化控制器
        billDetailView = new BillDetailView(application, platform, context, inflater,
                detailViewContainer, this);
        // The list view is the only sub-view built without a reference to this module, apart from
        // the no-permission view.
        billListView = new BillListView(application, platform, context, inflater,
                listViewContainer);
        billPassView = new BillPassView(application, platform, context, inflater,
                detailViewContainer, this);
        billNoPassView = new BillNoPassView(application, platform, context, inflater,
                detailViewContainer, this);
        billBackPassView = new BillBackPassView(application, platform, context, inflater,
                detailViewContainer, this);
        billAuditRecordView = new BillAuditRecordView(application, platform, context, inflater,
                listViewContainer, this);
        // The no-permission view only needs the inflater and the detail container.
        billNoPermissionView = new BillNoPermissionView(inflater, detailViewContainer);

        // 属性赋值
        billListView.setBillDetailView(billDetailView);
        // The links are set only after every view exists. The detail view keeps references to the
        // pass, no-pass, back-pass and record views, while each of those, and the list view, keeps
        // the detail view.
        billPassView.setBillDetailView(billDetailView);
        billDetailView.setBillPassView(billPassView);
        billNoPassView.setBillDetailView(billDetailView);
        billDetailView.setBillNoPassView(billNoPassView);
        billBackPassView.setBillDetailView(billDetailView);
        billDetailView.setBillBackPassView(billBackPassView);
        billAuditRecordView.setBillDetailView(billDetailView);
        billDetailView.setBillAuditRecordView(billAuditRecordView);
    }

    /**
     * @see IDataInit#initDataView()
     */
    @Override
    public void initDataView() {
        // 判断是否具有单据审核的功能权限，若有则初始化数据视图，否则不显示视图，提示无功能权限
        if (platform.hasPermission("PAPER_AUDIT")) {
            listViewContainer.setVisibility(View.VISIBLE);
            // INVISIBLE hides the view but keeps its layout space. The two branches are mirror
            // images, so exactly one of the no-permission view and the list/detail pair is
            // showing.
            billNoPermissionView.setVisibility(View.INVISIBLE);

            // 加载单据详情视图
            billDetailView.setVisibility(View.VISIBLE);

            // 加载单据列表视图，装载单据
            billListView.initDataView();
        } else {
            listViewContainer.setVisibility(View.INVISIBLE);
            billNoPermissionView.setVisibility(View.VISIBLE);
            billDetailView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * @see IView#setVisibility(int)
     */
    @Override
    public void setVisibility(int visibility) {
        billAuditView.setVisibility(visibility);
    }

    /**
     * 切换审核通过视图
     */
    public void switchPassView() {
        // Hiding listViewContainer also hides anything inside it, including the audit-record view,
        // while the pass view takes over the detail container.
        billDetailView.setVisibility(View.INVISIBLE);
        billListView.setVisibility(View.INVISIBLE);
        listViewContainer.setVisibility(View.INVISIBLE);
        billNoPassView.setVisibility(View.INVISIBLE);
        billPassView.setVisibility(View.VISIBLE);
    }

    /**
     * 切换审核不通过视图
     */
    public void switchNoPassView() {
        // The same as switchPassView, except that the no-pass view is the one shown.
        billDetailView.setVisibility(View.INVISIBLE);
        billListView.setVisibility(View.INVISIBLE);
        listViewContainer.setVisibility(View.INVISIBLE);
        billNoPassView.setVisibility(View.VISIBLE);
        billPassView.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换审核打回视图
     */
    public void switchBackPassView() {
        // This switch also hides the pass and no-pass views, so only the back-pass view remains in
        // the detail container.
        billDetailView.setVisibility(View.INVISIBLE);
        billListView.setVisibility(View.INVISIBLE);
        listViewContainer.setVisibility(View.INVISIBLE);
        billBackPassView.setVisibility(View.VISIBLE);
        billPassView.setVisibility(View.INVISIBLE);
        billNoPassView.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换单据详情视图
     */
    public void switchToBillDetailView() {
        // This restores the list and detail and hides the three action views, without reloading
        // any data.
        billListView.setVisibility(View.VISIBLE);
        listViewContainer.setVisibility(View.VISIBLE);
        billPassView.setVisibility(View.INVISIBLE);
        billBackPassView.setVisibility(View.INVISIBLE);
        billNoPassView.setVisibility(View.INVISIBLE);
        billDetailView.setVisibility(View.VISIBLE);
    }

    /**
     * 切换单据详情视图，并重新装载单据列表
     */
    public void switchBillDetailView() {
        billListView.setVisibility(View.VISIBLE);
        listViewContainer.setVisibility(View.VISIBLE);
        billPassView.setVisibility(View.INVISIBLE);
        billBackPassView.setVisibility(View.INVISIBLE);
        billNoPassView.setVisibility(View.INVISIBLE);
        billDetailView.setVisibility(View.VISIBLE);
        // The only difference from switchToBillDetailView is this reload. It runs after the views
        // are made visible, so the refreshed list appears in place.
        billListView.initDataView();
    }

    /**
     * 切换到列表视图
     */
    public void switchToBillListView() {
        // This swaps views within the list container only; the detail side is left as it is.
        billAuditRecordView.setVisibility(View.INVISIBLE);
        billListView.setVisibility(View.VISIBLE);
    }

    /**
     * 切换到审核记录视图
     */
    public void switchToAuditRecordView() {
        billAuditRecordView.setVisibility(View.VISIBLE);
        billListView.setVisibility(View.INVISIBLE);
    }

}
