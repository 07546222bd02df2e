/*
 * Base list row for a stall: the constructor runs init, which builds the view and then attaches a
 * click listener that calls itemSelect, and initWithRawInfo later fills the name and shows the
 * row. A subclass must set itemView in its initMainView override before calling
 * super.initMainView, because this runs from the constructor and reads itemView.
 */
package com.elnolin.rerp.rawbook.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;

/**
 * (通用)档口基础列表项
 */
public abstract class AbstractRawItem implements IViewItem {

	// 当前视图
	protected View itemView;
	// LayoutInflater
	protected LayoutInflater inflater;
	// 异常处理器
	protected IExceptionHandler exceptionHandler;
	// 档口信息
	protected RawInfo rawInfo;
	// 档口名称
	protected TextView nameTxt;

	/**
	 * init runs inside this constructor, so subclass constructor bodies and subclass field
	 * initializers have not run yet when initMainView is called.
	 */
	public AbstractRawItem(Platform platform, LayoutInflater inflater) {
		this.inflater = inflater;
		this.exceptionHandler = platform.getExceptionHandler();
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	@Override
	public void initMainView() {
		// Needs itemView already set by the subclass override; if it is still null, this throws.
		this.nameTxt = (TextView) itemView.findViewById(R.id.txt_name);
	}

	/**
	 * Replaces the stored stall and makes the row visible, so a row hidden earlier can be reused.
	 */
	public void initWithRawInfo(RawInfo rawInfo) {
		this.rawInfo = rawInfo;
		nameTxt.setText(rawInfo.getName());
			setVisibility(View.VISIBLE);
	}

	/**
	 * 注册按钮事件回调
	 */
	private void initButtonEvent() {
		// 档口点击
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelect();
			}
		});
	}

	@Override
	public View getItemView() {
		return this.itemView;
	}

	public RawInfo getRawInfo() {
		return rawInfo;
	}

	@Override
	public void setVisibility(int visibility) {
		this.itemView.setVisibility(visibility);
	}
}
