/*
 * Shows one loss paper as a row in the raw paper list. initMainView inflates the row and binds its
 * text views. initWithData must come after initMainView: it stores the RawPaper on the item, fills
 * in code, name, operate date and status name, and then makes the row visible.
 */
package com.elnolin.rerp.rawbook.losspaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;
import com.elnolin.rerp.rawbook.utils.StatusUtils;
import com.elnolin.rerp.util.DateUtils;

public class LossPaperListItem extends RawPaperListItem {

	private TextView serialNumTxt;
	private TextView codeTxt;
	private TextView supplierTxt;
	private TextView timeTxt;
	private TextView statusTxt;


	public LossPaperListItem(LayoutInflater inflater,
			RawPaperListView rawPaperListView) {
		super(inflater, rawPaperListView);
	}

	@Override
	public void initMainView() {
		itemView = inflater.inflate(R.layout.losspaper_list_item, null);
		serialNumTxt = (TextView) itemView.findViewById(R.id.txt_serial_num);
		codeTxt = (TextView) itemView.findViewById(R.id.txt_code);
		supplierTxt = (TextView) itemView.findViewById(R.id.txt_supplier);
		timeTxt = (TextView) itemView.findViewById(R.id.txt_time);
		statusTxt = (TextView) itemView.findViewById(R.id.txt_status);
	}

	@Override
	public void initWithData(RawPaper rawPaper) {
		// The paper is kept in the inherited rawPaper field, so other members of the item can
		// reach the record bound to this row.
		this.rawPaper = rawPaper;
		serialNumTxt.setText(rawPaper.getCode());
		codeTxt.setText(rawPaper.getName());
		// The operate date is formatted with the shared DATETIME_FORMAT2 pattern, and StatusUtils
		// turns the status into a display name.
		timeTxt.setText(DateUtils.DATETIME_FORMAT2
				.format(rawPaper.getOperateDate()));
		statusTxt.setText(StatusUtils.getStatusName(rawPaper.getStatus()));
		setVisibility(View.VISIBLE);
	}

}
