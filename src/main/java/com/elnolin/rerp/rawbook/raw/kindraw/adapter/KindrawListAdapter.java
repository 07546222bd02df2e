/*
 * Adapts an array of raw material category records to list rows, each showing the category name
 * and a child marker. A click on a row is forwarded to the owning list view's checkDetail with
 * that row's record. The array comes from setKindRaws and must be set before the adapter is asked
 * for its count.
 */
package com.elnolin.rerp.rawbook.raw.kindraw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolin.raw.bo.KindRaw;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.raw.kindraw.KindRawListView;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>ClassName: KindrawListAdapter</p>
 * <p>
 * <p>Description: 原料类别界面适配器</p>
 */
public class KindrawListAdapter extends BaseAdapter {

	/** 布局控制器 */
	private LayoutInflater inflater;

	/** 数据集 */
	private KindRaw[] kindRaws;

	private KindRawListView kindRawListView;

	/**
	 * <p>Description: 构造函数</p>
	 * 
	 * @param inflater
	 * @param kindRawListView
	 */
	public KindrawListAdapter(LayoutInflater inflater,
			KindRawListView kindRawListView) {
		this.inflater = inflater;
		this.kindRawListView = kindRawListView;
	}

	@Override
	public int getCount() {
		// kindRaws is read directly, so setKindRaws must have been called with a non-null array
		// before the adapter is attached to a list.
		return this.kindRaws.length;
	}

	@Override
	public Object getItem(int position) {
		return this.kindRaws[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = this.inflater.inflate(R.layout.kindraw_list_item, null);

		TextView txtName = (TextView) view
				.findViewById(R.id.txt_name);
		ImageView imgChild = (ImageView) view
				.findViewById(R.id.ico_child);

		// Final so that the click listener below captures this row's record; a null element gives
		// a row with no name set, and clicking it passes null to checkDetail.
		final KindRaw data = this.kindRaws[position];
		if (data != null) {
			txtName.setText(data.getName());
			// The child icon is made visible only when parentId is non-blank and not "0": a
			// parentId of "12" shows it, while "0", an empty string or null leave it at the
			// layout's own visibility.
			if (StringUtils.isNotBlank(data.getParentId())
					&& !"0".equals(data.getParentId())) {
				imgChild.setVisibility(View.VISIBLE);
			}
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用列表画面的详情方法
				KindrawListAdapter.this.kindRawListView.checkDetail(data);
			}
		});
		return view;
	}

	public void setKindRaws(KindRaw[] kindRaws) {
		this.kindRaws = kindRaws;
	}

}
