/*
 * Builds the account-store screen inside the main container. The constructor stores its
 * collaborators and calls init, which first inflates the account_store_view layout into
 * mainContainer and looks up its two inner FrameLayouts. It then creates the detail view on the
 * store container and the list view on the data container, and passes this module to both so they
 * can call back to it. setVisibility shows or hides the whole inflated screen at once, including
 * both child panes.
 */
package com.elnolin.rerp.rawbook.accountstore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.module.MainModule;

public class AccountModule implements IView {

    private View                    accountStoretView;

    private AccountStoreListView    accountStoreListView;  			    // 账户搜索界面

    private MainActivity            context;

    private RawApplication          application;

    private Platform                platform;

    private LayoutInflater          inflater;

    private MainModule              mainModule;

    private FrameLayout             mainContainer;

    private FrameLayout                     accountStoreContainer;

    private FrameLayout                     accountDataContainer;

    private AccountStoreDetailView            accountStoreDetailview;

    public AccountModule(RawApplication application, Platform platform,
                         MainActivity context, LayoutInflater inflater,
                         FrameLayout mainContainer, MainModule mainModule) {
        this.application = application;
        this.platform = platform;
        this.context = context;
        this.inflater = inflater;
        this.mainContainer = mainContainer;
        this.mainModule = mainModule;
        init();
    }

    @Override
    public void init() {
        // initMainView must run first, because initView passes along the containers it looks up,
        // which would still be null otherwise.
        initMainView();
        initView();
    }

    @Override
    public void initMainView() {
        // Inflated without a parent, so the root's layout attributes are not applied, and addView
        // then gives it the container's default layout params.
        accountStoretView = inflater.inflate(R.layout.account_store_view, null);
        mainContainer.addView(accountStoretView);
        accountStoreContainer = (FrameLayout) accountStoretView.findViewById(R.id.account_store_container);
        accountDataContainer = (FrameLayout) accountStoretView.findViewById(R.id.account_data_container);
    }

    private void initView() {
        accountStoreDetailview = new AccountStoreDetailView(context,inflater,accountStoreContainer,this);
        accountStoreListView = new AccountStoreListView(context,inflater,accountDataContainer,this);
    }

    @Override
    public void setVisibility(int visibility) {
        accountStoretView.setVisibility(visibility);
    }



}
