/*
 * Inflates the parameter layout and adds it to the container passed in, during construction, so
 * that container must already exist. After that the module only shows or hides the view through
 * setVisibility.
 */
package com.elnolin.rerp.rawbook.parameter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnolin.rerp.rawbook.IDataInit;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;

/**
 * 设置模块
 */


public class ParameterModule implements IView, IDataInit {

	//控件
	private View parameterView;

	//系统服务
	private LayoutInflater inflater;
	private MainActivity context;

	//父类
	private FrameLayout operContainer;

	public ParameterModule(MainActivity context, LayoutInflater inflater,FrameLayout operContainer){
		this.context=context;
		this.inflater=inflater;
		this.operContainer=operContainer;

		init();
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#init()
	 */
	@Override
	public void init() {

		initMainView();

		initButtonView();

	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#initMainView()
	 */
	@Override
	public void initMainView() {
		// Inflating with a null root ignores the layout root's own layout parameters, so addView
		// gives the view the container's default parameters.
		parameterView=inflater.inflate(R.layout.parameter_view, null);
		operContainer.addView(parameterView);
		
	}

	private void initButtonView(){
		
	}

	@Override
	public void initDataView() {
		
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.IView#setVisibility(int)
	 */
	@Override
	public void setVisibility(int visibility) {
		// Works only after construction, because parameterView is created in initMainView.
		parameterView.setVisibility(visibility);
	}

}
