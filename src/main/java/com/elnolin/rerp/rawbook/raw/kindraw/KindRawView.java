/*
 * Builds the raw material category screen inside the given operation container and switches
 * between its list and operation sub-screens. The constructor stores its collaborators and then
 * inflates the layout, which creates a list view and an operation view in one inner frame and
 * links each to the other. Each switch method then shows one of the two sub-screens and hides the
 * other, while setVisibility acts on the screen as a whole.
 */
package com.elnolin.rerp.rawbook.raw.kindraw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.raw.RawModule;

/**
 * <p>ClassName: KindRawView</p>
 * <p>
 * <p>Description: 画面集合类</p>
 */
public class KindRawView implements IView, IDataInit {

	/** APPLICATION */
	private RawApplication application;

	/** PLATFORM */
	private Platform platform;

	/** 上下文环境 */
	private MainActivity context;

	/** 布局控制器 */
	private LayoutInflater inflater;

	/** 容器控件 */
	private FrameLayout operContainer;

	/** 原料类别主画面 */
	private View kindRawView;

	/** 原料类别总容器 */
	private FrameLayout kindrawContainer;

	/** 原料类别列表画面 */
	private KindRawListView kindRawListView;

	/** 原料类别操作画面 */
	private KindRawOperView kindRawOperView;

	/** RawModule */
	private RawModule rawModule;

	/**
	 * <p>Description: 构造函数</p>
	 * 
	 * @param application
	 * @param platform
	 * @param context
	 * @param inflater
	 * @param operContainer
	 * @param rawModule
	 */
	public KindRawView(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout operContainer, RawModule rawModule) {
		this.application = application;
		this.platform = platform;
		this.context = context;
		this.inflater = inflater;
		this.operContainer = operContainer;
		this.rawModule = rawModule;
		// init runs last because initMainView reads the inflater, operContainer, rawModule and the
		// other fields assigned above.
		this.init();
	}

	@Override
	public void init() {
		// 初始化主画面
		this.initMainView();

	}

	@Override
	public void initMainView() {
		// Inflated with a null root and attached by hand on the next line; kindrawContainer is
		// looked up inside this view afterwards, so the add and the lookup must follow this
		// inflate.
		this.kindRawView = this.inflater.inflate(R.layout.kindraw_view, null);
		this.operContainer.addView(this.kindRawView);
		this.kindrawContainer = (FrameLayout) this.kindRawView
				.findViewById(R.id.kindraw_container);
		// Both sub-screens share kindrawContainer and are built before being linked, so each
		// setter below receives a non-null partner.
		this.kindRawListView = new KindRawListView(platform, context, inflater, kindrawContainer, rawModule);
		this.kindRawOperView = new KindRawOperView(application, context, platform, inflater, kindrawContainer, rawModule);
		this.kindRawListView.setKindRawOperView(this.kindRawOperView);
		this.kindRawOperView.setKindRawListView(this.kindRawListView);
	}

	public void exit() {
	}

	@Override
	public void initDataView() {
		// The list data is reloaded before the list is shown, so entering the screen through this
		// method always lands on the list rather than the operation view.
		this.kindRawListView.initDataView();
		this.kindRawListView.setVisibility(RelativeLayout.VISIBLE);
		// INVISIBLE rather than GONE keeps the hidden sub-screen in the layout of the shared frame
		// but does not draw it.
		this.kindRawOperView.setVisibility(RelativeLayout.INVISIBLE);
	}

	/**
	 * switchAddView and switchOperView set the same state: list hidden, operation view shown.
	 */
	public void switchAddView() {
		this.kindRawListView.setVisibility(RelativeLayout.INVISIBLE);
		this.kindRawOperView.setVisibility(RelativeLayout.VISIBLE);
	}

	public void switchOperView() {
		this.kindRawListView.setVisibility(RelativeLayout.INVISIBLE);
		this.kindRawOperView.setVisibility(RelativeLayout.VISIBLE);
	}

	public void switchListView() {
		this.kindRawListView.setVisibility(RelativeLayout.VISIBLE);
		this.kindRawOperView.setVisibility(RelativeLayout.INVISIBLE);
	}

	@Override
	public void setVisibility(int visibility) {
		// Acts on the whole inflated screen, so it does not change which of the two sub-screens is
		// shown inside it.
		this.kindRawView.setVisibility(visibility);
	}

	public void setKindRawOperView(KindRawOperView kindRawOperView) {
		// Only this field is replaced; the list view keeps the operation view it was linked to in
		// initMainView.
		this.kindRawOperView = kindRawOperView;
	}

}
