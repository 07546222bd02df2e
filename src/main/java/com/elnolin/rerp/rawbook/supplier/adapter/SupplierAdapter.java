/*
 * Backs a supplier list with one row per Supply, inflating the supplier_item layout for each row,
 * showing the supply's name and passing that Supply to the SupplierListView's checkDetail when the
 * row is tapped. The array is stored by setSupplier and read by getCount, getItem and getView, so
 * setSupplier must be called before the adapter is attached to a list.
 */
package com.elnolin.rerp.rawbook.supplier.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolin.raw.bo.Supply;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.supplier.SupplierListView;

public class SupplierAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private SupplierListView supplierListView;

	private Supply[] supplies;

	public SupplierAdapter(LayoutInflater inflater,
			SupplierListView supplierListView) {
		this.inflater = inflater;
		this.supplierListView = supplierListView;
	}

	@Override
	public int getCount() {
		return supplies.length;
	}

	@Override
	public Object getItem(int position) {
		return supplies[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.supplier_item, null);
		TextView nameTxt = (TextView) view.findViewById(R.id.txt_name);
		view.findViewById(R.id.ico_parent);

		// A null entry still gets a row and a click listener: the name text keeps the layout's
		// default and checkDetail receives null.
		final Supply data = supplies[position];
		if (data != null) {
			nameTxt.setText(data.getName());
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				supplierListView.checkDetail(data);

			}
		});

		return view;
	}

	public void setSupplier(Supply[] supplies) {
		this.supplies = supplies;
	}

}
