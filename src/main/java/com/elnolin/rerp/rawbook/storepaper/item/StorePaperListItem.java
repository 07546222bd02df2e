/*
 * Shows one store-paper row in a list. initMainView inflates storepaper_list_item and caches its
 * four text views. initWithData then stores the RawPaper, writes its code, name, operate date and
 * status into those views, and makes the row visible. initMainView must run first, because
 * initWithData writes into the cached views.
 */
package com.elnolin.rerp.rawbook.storepaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;
import com.elnolin.rerp.rawbook.utils.StatusUtils;
import com.elnolin.rerp.util.DateUtils;

public class StorePaperListItem extends RawPaperListItem {


	private TextView serialNumTxt, codeTxt, timeTxt, statusTxt;


	public StorePaperListItem(LayoutInflater inflater, RawPaperListView rawPaperListView) {
		super(inflater, rawPaperListView);
	}


	@Override
	public void initMainView() {
		itemView = inflater.inflate(R.layout.storepaper_list_item, null);
		serialNumTxt = (TextView) itemView.findViewById(R.id.txt_serial_num);
		codeTxt = (TextView) itemView.findViewById(R.id.txt_code);
		timeTxt = (TextView) itemView.findViewById(R.id.txt_time);
		statusTxt = (TextView) itemView.findViewById(R.id.txt_status);
	}

	@Override
	public void initWithData(RawPaper rawPaper) {
		// The record is kept in the inherited field so later code can tell which paper this row
		// shows.
		this.rawPaper = rawPaper;
		serialNumTxt.setText(rawPaper.getCode());
		codeTxt.setText(rawPaper.getName());
		// The operate date is formatted with DateUtils.DATETIME_FORMAT2, and the status code is
		// turned into its display name by StatusUtils.
		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
		statusTxt.setText(StatusUtils.getStatusName(rawPaper.getStatus()));
		setVisibility(View.VISIBLE);
	}

}
