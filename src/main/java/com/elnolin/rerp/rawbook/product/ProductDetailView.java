/*
 * Inflates the product detail layout into the container it is given, during construction, and
 * after that only shows or hides it. ProductModule creates it with the detail container found
 * inside its own layout.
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

/**
 * 产品明细显示界面
 */


public class ProductDetailView implements IView {

	//控件
	private View detailView;
	
	//业务数据
	private RawApplication application;
	private Platform platform;
	private MainActivity context;
	private LayoutInflater inflater;

	private FrameLayout viewContainer;

	public ProductDetailView(RawApplication application,Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout ViewContainer) {
		this.application = application;
		this.platform = platform;
		
		this.context = context;
		this.inflater = inflater;
		this.viewContainer = ViewContainer;
		
		init();
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#init()
	 */
	@Override
	public void init() {
		initMainView();
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#initMainView()
	 */
	@Override
	public void initMainView() {
		// Each construction adds one more child to viewContainer without clearing the container
		// first.
		detailView=inflater.inflate(R.layout.product_detail_view, null);
		viewContainer.addView(detailView);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#setVisibility(int)
	 */
	@Override
	public void setVisibility(int visibility) {
		// Only detailView changes; viewContainer itself keeps its own visibility.
		detailView.setVisibility(visibility);
	}

	
	
}
