/*
 * Lists NameItemVO choices for an OptionBox. The row whose id equals originId shows a visible
 * check image, and a tap on a row is passed to optionBox.selectItem. initWithData supplies the
 * array and the preselected id. It must be called before the adapter is attached to a list,
 * because getCount reads the array length.
 */
package com.elnolin.rerp.rawbook.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.vo.NameItemVO;

import org.apache.commons.lang3.StringUtils;

public class OptionAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private NameItemVO[] nameItems;

	private OptionBox optionBox;

	/**
	 * Id of the preselected item; a blank value leaves every row unmarked.
	 */
	private String originId;

	public OptionAdapter(LayoutInflater inflater, OptionBox optionBox) {
		this.inflater = inflater;
		this.optionBox = optionBox;
	}

	@Override
	public int getCount() {
		return nameItems.length;
	}

	@Override
	public Object getItem(int position) {
		return nameItems[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(R.layout.option_item, null);
		final TextView nameTxt = (TextView) view.findViewById(R.id.txt_name);
		final ImageView selectImg = (ImageView) view
				.findViewById(R.id.img_select);
		final NameItemVO data = nameItems[position];
		// A null array entry still takes up a row, but it renders the inflated layout with no
		// text, no mark and no click handler.
		if (data != null) {
			nameTxt.setText(data.getName());
			if (StringUtils.isNotBlank(originId)
					&& StringUtils.equals(data.getId(), originId)) {
				selectImg.setVisibility(View.VISIBLE);
			} else {
				selectImg.setVisibility(View.INVISIBLE);
			}
			// The listener captures this row's item, so a tap hands exactly that NameItemVO to the
			// box.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					optionBox.selectItem(data);
				}
			});
		}

		return view;
	}

	public void initWithData(NameItemVO[] nameItems, String originId) {
		this.originId = originId;
		this.nameItems = nameItems;
	}

}
