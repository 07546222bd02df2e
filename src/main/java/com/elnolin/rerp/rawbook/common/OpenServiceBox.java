package com.elnolin.rerp.rawbook.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.RawApplication;

/**
 * The register's box for opening a service: it keeps what its register hands it and shows no
 * view of its own.
 */
public class OpenServiceBox {

    private RawApplication application;
    private Activity context;
    private Platform platform;
    private LayoutInflater inflater;
    private FrameLayout globalContainer;

    public OpenServiceBox(RawApplication application, Activity context, Platform platform, LayoutInflater inflater,
                          FrameLayout globalContainer) {
        this.application = application;
        this.context = context;
        this.platform = platform;
        this.inflater = inflater;
        this.globalContainer = globalContainer;
    }
}
