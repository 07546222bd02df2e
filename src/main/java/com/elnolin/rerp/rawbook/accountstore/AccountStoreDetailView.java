/*
 * Detail pane of the account-store screen: the constructor keeps the activity, the inflater, the
 * container it is given and the owning AccountModule, then calls init. init, initMainView and
 * setVisibility have empty bodies, so nothing is inflated or added to the container, and
 * visibility calls have no effect.
 */
package com.elnolin.rerp.rawbook.accountstore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.activity.MainActivity;

public class AccountStoreDetailView implements IView {

    private View                    accountStoreDetailView;

    private MainActivity            context;

    private LayoutInflater          inflater;

    private AccountModule           accountModule;

    private FrameLayout             accountStoreContainer;

    public AccountStoreDetailView(MainActivity context,LayoutInflater inflater,
                                  FrameLayout operContainer,AccountModule accountModule) {
        this.context = context;
        this.inflater = inflater;
        this.accountStoreContainer = operContainer;
        this.accountModule = accountModule;
        init();
    }

    @Override
    public void init() {

    }

    @Override
    public void initMainView() {

    }

    @Override
    public void setVisibility(int visibility) {

    }
}
