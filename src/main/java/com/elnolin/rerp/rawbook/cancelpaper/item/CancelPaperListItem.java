/*
 * Shows one change or cancel paper as a row in a paper list. initMainView inflates the row layout
 * and looks up its text fields. initWithData keeps the paper in the inherited field, writes its
 * code, name, supplier, formatted operate date and status name into those fields, and makes the
 * row visible.
 */
package com.elnolin.rerp.rawbook.cancelpaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;
import com.elnolin.rerp.rawbook.utils.StatusUtils;
import com.elnolin.rerp.util.DateUtils;

public class CancelPaperListItem extends RawPaperListItem {

	private TextView serialNumTxt;
	private TextView codeTxt;
	private TextView supplierTxt;
	private TextView timeTxt;
	private TextView statusTxt;

	public CancelPaperListItem(LayoutInflater inflater,
                               RawPaperListView rawPaperView) {

		super(inflater, rawPaperView);

	}

	@Override
	public void initMainView() {
		itemView = inflater.inflate(R.layout.cancel_list_item, null);

		serialNumTxt = (TextView) itemView.findViewById(R.id.txt_serial_num);
		codeTxt = (TextView) itemView.findViewById(R.id.txt_code);
		supplierTxt = (TextView) itemView.findViewById(R.id.txt_supplier);
		timeTxt = (TextView) itemView.findViewById(R.id.txt_time);
		statusTxt = (TextView) itemView.findViewById(R.id.txt_status);

	}

	public void initWithData(RawPaper rawPaper) {

		// The paper is kept in the inherited field, so later actions on this row refer to the same
		// record.
		this.rawPaper = rawPaper;

		serialNumTxt.setText(rawPaper.getCode());
		codeTxt.setText(rawPaper.getName());
		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
		supplierTxt.setText(rawPaper.getSupplyName());
		// The status code is turned into display text by StatusUtils rather than shown raw.
		statusTxt.setText(StatusUtils.getStatusName(rawPaper.getStatus()));
		// The row is made visible only after it has been filled, so an unused row stays hidden.
		setVisibility(View.VISIBLE);

	}

}
