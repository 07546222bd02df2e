/*
 * A search-result row for a stall: the constructor inflates raw_book_search_item and registers the
 * row itself as the click listener. Each click hands the current RawInfo to
 * RawBookSearchView.checkDetail. initWithRawInfo must run before the first click, or checkDetail
 * receives null.
 */
package com.elnolin.rerp.rawbook.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.raw.RawBookSearchView;

/**
 * 档口搜索列表项
 */
public class RawBookSearchItem implements View.OnClickListener {

	// 当前视图
	private View itemView;
	// LayoutInflater
	private LayoutInflater inflater;
	// 异常处理器
	private IExceptionHandler exceptionHandler;
	// 档口信息
	private RawInfo rawInfo;
	// 档口名称
	private TextView nameTxt;
	// 父View
	private RawBookSearchView rawBookSearchView;

	/**
	 * Assigns inflater before init, because initMainView inflates the layout through it.
	 */
	public RawBookSearchItem(Platform platform, LayoutInflater inflater, RawBookSearchView rawBookSearchView) {
		this.inflater = inflater;
		this.exceptionHandler = platform.getExceptionHandler();
		this.rawBookSearchView = rawBookSearchView;
		this.init();
	}

	private void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	public void initMainView() {
		this.itemView = inflater.inflate(R.layout.raw_book_search_item, null);
		this.nameTxt = (TextView) itemView.findViewById(R.id.txt_name);
	}

	/**
	 * Replaces the stored stall and shows the row, so one item object can be reused for different
	 * results.
	 */
	public void initWithRawInfo(RawInfo rawInfo) {
		this.rawInfo = rawInfo;
		this.nameTxt.setText(rawInfo.getName());
			setVisibility(View.VISIBLE);
	}

	/**
	 * 注册按钮事件回调
	 */
	private void initButtonEvent() {
		// 档口点击
		this.itemView.setOnClickListener(this);
	}

	/**
	 * Passes whatever stall the row holds when it is clicked; there is no try/catch here, so an
	 * exception from checkDetail propagates out of this callback.
	 */
	@Override
	public void onClick(View v) {
		rawBookSearchView.checkDetail(rawInfo);
	}

	public View getItemView() {
		return this.itemView;
	}

	public void setVisibility(int visibility) {
		this.itemView.setVisibility(visibility);
	}

}
