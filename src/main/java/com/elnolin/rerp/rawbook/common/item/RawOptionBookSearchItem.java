/*
 * Wraps one inflated search-result row for a RawInfo. The constructor inflates the layout and
 * wires the click handler through init. initWithRawInfo later fills in the name and shows the row.
 * A tap passes this item back to the owning RawOptionBookSearchView through selectRawItem.
 */
package com.elnolin.rerp.rawbook.common.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.common.RawOptionBookSearchView;

/**
 * 我的原料，搜索结果项目条目
 * 
 */
public class RawOptionBookSearchItem implements IViewItem {

	private LayoutInflater inflater;

	private TextView nameTxt;

	private View itemView;

	private RawOptionBookSearchView rawOptionBookSearchView;

	private RawInfo rawInfo;

	public RawOptionBookSearchItem(Platform platform,
			LayoutInflater inflater,
			RawOptionBookSearchView rawOptionBookSearchView) {
		this.inflater = inflater;
		platform.getExceptionHandler();
		this.rawOptionBookSearchView = rawOptionBookSearchView;
		// init must run here because getItemView, setVisibility and initWithRawInfo all use
		// itemView, which exists only after initMainView.
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	@Override
	public void initMainView() {
		itemView = inflater.inflate(R.layout.rawpaper_book_search_item, null);
		nameTxt = (TextView) itemView.findViewById(R.id.txt_name);
	}

	// 填充数据，显示view
	public void initWithRawInfo(RawInfo rawInfo) {
		// Stores the record so the search view can read it back through getRawInfo after
		// selectRawItem.
		this.rawInfo = rawInfo;
		nameTxt.setText(rawInfo.getName());
		setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化点击事件
	 */
	private void initButtonEvent() {

		// 整个item点击看看处理
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelect();
			}
		});
	}

	/**
	 * 选中该原料条目
	 */
	@Override
	public void itemSelect() {
		// Passes the wrapper rather than the RawInfo, so the receiver can use both getRawInfo and
		// getItemView.
		rawOptionBookSearchView.selectRawItem(this);
	}

	@Override
	public View getItemView() {
		return this.itemView;
	}

	/**
	 * 设置visibility
	 * 
	 * @param visibility
	 */
	@Override
	public void setVisibility(int visibility) {
		this.itemView.setVisibility(visibility);
	}

	/**
	 * @return the rawInfo
	 */
	public RawInfo getRawInfo() {
		return rawInfo;
	}

}
