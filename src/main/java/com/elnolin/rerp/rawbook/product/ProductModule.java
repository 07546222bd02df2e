/*
 * Builds the product screen. It inflates the product layout into the main container, looks up the
 * detail container inside that layout and creates a ProductDetailView there. setVisibility shows
 * or hides the whole product layout, which also covers the nested detail view.
 */
package com.elnolin.rerp.rawbook.product;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.module.MainModule;

/**
 * 产品模块
 */


public class ProductModule implements IView {

	// 控件
	private View productView;
	private FrameLayout listViewContainer;
	private FrameLayout detailViewContainer;

	private ProductDetailView productDetailView;

	// 业务数据
	private RawApplication application;
	private Platform platform;
	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout mainContainer;

	private MainModule mainModule;

	public ProductModule(RawApplication application, Platform platform,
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
		initMainView();
	}

	@Override
	public void initMainView() {
		productView = inflater.inflate(R.layout.product_view, null);
		mainContainer.addView(productView);

		//初始化明细的显示界面
		detailViewContainer = (FrameLayout) productView
				.findViewById(R.id.detail_view_container);
		//初始化产品明细模块
		productDetailView = new ProductDetailView(application, platform,
				context, inflater, detailViewContainer);
	}

	@Override
	public void setVisibility(int visibility) {
		productView.setVisibility(visibility);
	}

}
