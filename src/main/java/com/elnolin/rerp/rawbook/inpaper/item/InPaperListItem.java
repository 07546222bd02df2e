/*
 * List row for one in-paper record, showing its code, name, operation time, supplier name and
 * status name. initMainView must run before initWithData, because initWithData writes into the
 * text views that initMainView looks up.
 */
package com.elnolin.rerp.rawbook.inpaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;
import com.elnolin.rerp.rawbook.utils.StatusUtils;
import com.elnolin.rerp.util.DateUtils;

public class InPaperListItem extends RawPaperListItem{
	
	private TextView serialNumTxt;
	private TextView codeTxt;
	private TextView supplierTxt;
	private TextView timeTxt;
	private TextView statusTxt;
	
	public InPaperListItem(LayoutInflater inflater, RawPaperListView rawPaperListView){
		super(inflater,rawPaperListView);
	}
	
	/**
	 * 加载item布局
	 * */
	public void initMainView(){
		itemView = inflater.inflate(R.layout.inpaper_list_item, null);
		serialNumTxt = (TextView) itemView.findViewById(R.id.txt_serial_num);
		codeTxt = (TextView) itemView.findViewById(R.id.txt_code);
		supplierTxt = (TextView) itemView.findViewById(R.id.txt_supplier);
		timeTxt = (TextView) itemView.findViewById(R.id.txt_time);
		statusTxt = (TextView) itemView.findViewById(R.id.txt_status);
	}

	@Override
	public void initWithData(RawPaper rawPaper) {
		// The record is kept on the row, then each field is copied into its text view.
		this.rawPaper = rawPaper;
		serialNumTxt.setText(rawPaper.getCode());
		codeTxt.setText(rawPaper.getName());
		// The operation date is formatted with DateUtils.DATETIME_FORMAT2.
		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
		supplierTxt.setText(rawPaper.getSupplyName());
		statusTxt.setText(StatusUtils.getStatusName(rawPaper.getStatus()));
		// The row is made visible only after all fields are filled.
		setVisibility(View.VISIBLE);
	}

}
