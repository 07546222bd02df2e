/*
 * Declares fields for a root view, the activity, an inflater, the owning AccountModule and a
 * container, but it has no constructor that sets them, so each one stays null. Every IView,
 * IDataInit and click method has an empty body and returns without effect.
 */
package com.elnolin.rerp.rawbook.accountstore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.activity.MainActivity;

public class AccountStorePass implements IView,IDataInit,View.OnClickListener {

    private View                    accountStorePass;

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
