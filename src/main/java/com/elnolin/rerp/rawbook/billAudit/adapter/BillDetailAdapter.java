/*
 * Builds the rows for the detail lines of a bill. Each row shows the item name plus two columns
 * whose content is chosen by the labels firstText and secondText, which are passed to
 * setRawPaperDetails together with the array. getView compares each label with the string
 * resources for warehouse, quantity/weight, unit price and total price, and fills and reveals only
 * the matching text views. The array and both labels must be set before the list asks for a count
 * or a row.
 */
package com.elnolin.rerp.rawbook.billAudit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;

import org.apache.commons.lang3.StringUtils;

public class BillDetailAdapter extends BaseAdapter {
	private RawPaperDetail[] rawPaperDetails;
	private LayoutInflater inflater;
	private MainActivity context;

	// 决定两列分别显示的内容(仓库、数量重量、单价、总价)
	private String firstText;
	private String secondText;

	/**
	 * The activity is kept so that labels can be compared with localized resource strings and the
	 * currency suffix can be appended.
	 */
	public BillDetailAdapter(MainActivity context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// This reads the array directly, so setRawPaperDetails must run before the adapter is
		// attached to a list.
		return rawPaperDetails.length;
	}

	@Override
	public Object getItem(int value) {
		return rawPaperDetails[value];
	}

	@Override
	public long getItemId(int value) {
		return 0;
	}

	@Override
	public View getView(int currentValue, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call instead of reusing convertView, so visibility
		// settings from an earlier row never leak into this one.
		convertView = inflater.inflate(R.layout.bill_detail_item, null);

		TextView rawNameTxt = (TextView) convertView
				.findViewById(R.id.txt_name);
		TextView numTxt = (TextView) convertView.findViewById(R.id.txt_num);
		TextView weightTxt = (TextView) convertView
				.findViewById(R.id.txt_weight);
		TextView wareNumTxt = (TextView) convertView
				.findViewById(R.id.txt_ware_num);
		TextView wareWeightTxt = (TextView) convertView
				.findViewById(R.id.txt_ware_weight);
		RawPaperDetail item = rawPaperDetails[currentValue];

		// A null detail leaves the row as inflated, with its name and column views unset.
		if (item != null) {
			rawNameTxt.setText(item.getName());
			// All four value views are hidden first so that only the branches matched below reveal
			// anything. If a label matches none of the four resources, its column stays empty.
			numTxt.setVisibility(View.GONE);
			weightTxt.setVisibility(View.GONE);
			wareNumTxt.setVisibility(View.GONE);
			wareWeightTxt.setVisibility(View.GONE);

			// The second label drives the wareNumTxt/wareWeightTxt pair and the first label drives
			// numTxt/weightTxt. equals is called on the label, so it must be non-null.
			if (secondText.equals(context.getString(R.string.warehouse))) {
				wareNumTxt.setVisibility(View.VISIBLE);
				wareNumTxt.setText(item.getToWarehouseName());
			} else if (secondText.equals(context
					.getString(R.string.num_weight))) {
				// Quantity is shown only when its unit text is non-blank, and the value is
				// concatenated directly with the unit. For example, quantity 12 with unit "kg"
				// shows "12kg". The weight line below works the same way with its own unit.
				if (StringUtils.isNotBlank(item.getInputAccount())) {
					wareNumTxt.setVisibility(View.VISIBLE);
					wareNumTxt.setText(item.getInputQuantity()
							+ item.getInputAccount());
				}

				if (StringUtils.isNotBlank(item.getInputWeightAccount())) {
					wareWeightTxt.setVisibility(View.VISIBLE);
					wareWeightTxt.setText(item.getInputWeightQuantity()
							+ item.getInputWeightAccount());
				}
			} else if (secondText.equals(context.getString(R.string.unit_price))) {
				wareNumTxt.setVisibility(View.VISIBLE);
				// Unit price is rendered through String.valueOf and followed by the localized yuan
				// suffix.
				wareNumTxt.setText(String.valueOf(item.getPrice())
						+ context.getString(R.string.yuan));
			} else if (secondText
					.equals(context.getString(R.string.total_price))) {
				wareNumTxt.setVisibility(View.VISIBLE);
				wareNumTxt.setText(String.valueOf(item.getTotalPrice())
						+ context.getString(R.string.yuan));
			}

			// This chain mirrors the one above, but it writes to the first column's views, so both
			// columns can show the same kind of value if both labels match.
			if (firstText.equals(context.getString(R.string.warehouse))) {
				numTxt.setVisibility(View.VISIBLE);
				numTxt.setText(item.getToWarehouseName());
			} else if (firstText.equals(context.getString(R.string.num_weight))) {
				if (StringUtils.isNotBlank(item.getInputAccount())) {
					numTxt.setVisibility(View.VISIBLE);
					numTxt.setText(item.getInputQuantity()
							+ item.getInputAccount());
				}

				if (StringUtils.isNotBlank(item.getInputWeightAccount())) {
					weightTxt.setVisibility(View.VISIBLE);
					weightTxt.setText(item.getInputWeightQuantity()
							+ item.getInputWeightAccount());
				}
			} else if (firstText.equals(context.getString(R.string.unit_price))) {
				numTxt.setVisibility(View.VISIBLE);
				numTxt.setText(String.valueOf(item.getPrice())
						+ context.getString(R.string.yuan));
			} else if (firstText
					.equals(context.getString(R.string.total_price))) {
				numTxt.setVisibility(View.VISIBLE);
				numTxt.setText(String.valueOf(item.getTotalPrice())
						+ context.getString(R.string.yuan));
			}

		}
		return convertView;
	}

	/**
	 * The labels are expected to be exactly one of the four resource strings, because getView
	 * matches them with equals against context.getString.
	 */
	public void setRawPaperDetails(RawPaperDetail[] rawPaperDetails,
			String firstText, String secondText) {
		this.rawPaperDetails = rawPaperDetails;

		this.firstText = firstText;
		this.secondText = secondText;
	}
}
