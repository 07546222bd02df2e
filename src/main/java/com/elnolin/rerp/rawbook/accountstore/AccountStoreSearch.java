/*
 * Has the same shape as the other account-store panes: fields for a root view, the activity, an
 * inflater, the owning AccountModule and a container. None of them is assigned, because only the
 * implicit default constructor exists. init, initMainView, setVisibility, onClick and initDataView
 * all have empty bodies, so calling them changes nothing.
 */
package com.elnolin.rerp.rawbook.accountstore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.activity.MainActivity;

public class AccountStoreSearch implements IView,IDataInit,View.OnClickListener  {

    private View                    accountStoreStoreSearch;                   // 账户搜索界面

    private MainActivity            context;

    private LayoutInflater          inflater;

    private AccountModule           accountModule;

    private FrameLayout             accountStoreContainer;

    @Override
    public void init() {

    }

    @Override
    public void initMainView() {

    }

    @Override
    public void setVisibility(int visibility) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initDataView() {

    }
}
