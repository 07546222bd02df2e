/*
 * Supplies rows for a warehouse list, where each row shows a warehouse name and a type label.
 * Tapping a row passes that warehouse to WareListView.checkDetail. The array must be set through
 * setWareHouse before the list asks for its count, because getCount reads its length directly.
 * Each getView call inflates a new row and does not reuse convertView.
 */
package com.elnolin.rerp.rawbook.warehouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolin.bo.Base;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.warehouse.WareListView;

public class WareHouseAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private WareListView wareListView;
	private Warehouse[] warehouse;
	
	public WareHouseAdapter (LayoutInflater inflater,
							WareListView wareListView) {
		this.inflater = inflater;
		this.wareListView = wareListView;
	}

	@Override
	public int getCount() {
		return this.warehouse.length;
	}

	@Override
	public Object getItem(int position) {
		return this.warehouse[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so items are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//加载list_item
	    View view = this.inflater.inflate(R.layout.warelist_view_item, null);
	    //初始化控件
	    TextView nameTxt = (TextView)view.findViewById(R.id.txt_warehouse_name);
	    TextView typeTxt = (TextView)view.findViewById(R.id.txt_warehouse_type);
		//获取数据
		final Warehouse data = this.warehouse[position];
		// A null slot gives a row with empty text and no click listener.
		if (data != null) {
			//文本数据设置
			nameTxt.setText(data.getName());
			// equals is called on the constant, so a null isPoint falls through to the store
			// warehouse label.
			if (Base.TRUE.equals(data.getIsPoint())) {
				typeTxt.setText(R.string.kitchen_export);
			} else {
				typeTxt.setText(R.string.store_warehouse);
			}
			//添加item点击事件
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					wareListView.checkDetail(data);
				}
			});
		}
		return view;
	}

	public void setWareHouse(Warehouse[] warehouse) {
		this.warehouse = warehouse;
	}
}
