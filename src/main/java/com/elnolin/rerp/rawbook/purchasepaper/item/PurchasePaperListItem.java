/*
 * A row in the purchase paper list. initMainView binds the row's text views, and must run before
 * initWithData. initWithData copies the paper's code, name, operate time, supplier and status into
 * those views and then shows the row.
 */
package com.elnolin.rerp.rawbook.purchasepaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;
import com.elnolin.rerp.rawbook.utils.StatusUtils;
import com.elnolin.rerp.util.DateUtils;

public class PurchasePaperListItem extends RawPaperListItem {

	private TextView serialNumTxt;
	private TextView codeTxt;
	private TextView supplierTxt;

	private TextView timeTxt;
	private TextView statusTxt;

	public PurchasePaperListItem(LayoutInflater inflater,
			RawPaperListView rawPaperListView) {
		super(inflater, rawPaperListView);
	}

	public void initMainView() {
		itemView = inflater.inflate(R.layout.purchasepaper_list_item, null);

		serialNumTxt = (TextView) itemView.findViewById(R.id.txt_serial_num);
		codeTxt = (TextView) itemView.findViewById(R.id.txt_code);
		supplierTxt = (TextView) itemView.findViewById(R.id.txt_supplier);

		timeTxt = (TextView) itemView.findViewById(R.id.txt_time);
		statusTxt = (TextView) itemView.findViewById(R.id.txt_status);
	}

	public void initWithData(RawPaper rawPaper) {
		this.rawPaper = rawPaper;
		// The labels cross over: the serial-number view shows the code, and the code view shows
		// the name.
		serialNumTxt.setText(rawPaper.getCode());

		codeTxt.setText(rawPaper.getName());

		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));

		supplierTxt.setText(rawPaper.getSupplyName());

		// The status value is turned into display text by StatusUtils.
		statusTxt.setText(StatusUtils.getStatusName(rawPaper.getStatus()));

		// The row becomes visible only after all of its fields are filled.
		this.setVisibility(View.VISIBLE);
	}
}
