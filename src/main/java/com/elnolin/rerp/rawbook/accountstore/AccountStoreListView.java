/*
 * List pane of the account-store screen. The constructor stores its collaborators and runs init,
 * which inflates the account_store_list_view layout and looks up the account_search button. init
 * then runs the content-list and data hooks, whose bodies are empty. setVisibility acts on the
 * inflated root, so it relies on the constructor having already run init.
 */
package com.elnolin.rerp.rawbook.accountstore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AccountStoreListView implements IView,IDataInit,View.OnClickListener {

    private View                    accountStoreListView;                   // 账户搜索界面

    private MainActivity            context;

    private LayoutInflater          inflater;

    private AccountModule           accountModule;

    private FrameLayout             accountStoreContainer;

    private Button accountsearch;
    private ListView contentlist;
    /**
     * A raw, untyped list that starts empty; no method in this class adds to it.
     */
    private List AccountItem=new ArrayList();

    public AccountStoreListView(MainActivity context,LayoutInflater inflater,
                                FrameLayout operContainer,AccountModule accountModule) {
        this.context = context;
        this.inflater = inflater;
        this.accountStoreContainer = operContainer;
        this.accountModule = accountModule;
        init();
    }

    @Override
    public void init() {
        initMainView();
        initContentList();
        initDataView();
    }

    @Override
    public void initMainView() {
        accountStoreListView = inflater.inflate(R.layout.account_store_list_view, null);
        accountsearch = (Button) accountStoreListView.findViewById(R.id.account_search);
    }

    private void initContentList() {
    }

    /**
     * Registers this object as the button's click listener, so presses reach onClick, whose body
     * is empty.
     */
    private void initButtonEvent() {
        accountsearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initDataView() {

    }

    @Override
    public void setVisibility(int visibility) {
        accountStoreListView.setVisibility(visibility);
    }
}
