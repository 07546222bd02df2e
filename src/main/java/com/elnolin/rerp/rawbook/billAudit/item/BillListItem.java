/*
 * One selectable row of a bill list: the constructor inflates the bill_list_item layout, finds its
 * four text fields and makes the whole row clickable, so the row exists before any data arrives.
 * initWithData stores a RawPaper, fills in its code, name, formatted operate date and status name,
 * and makes the row visible. A click passes the row back to the owning BillListView through
 * selectCurrentItem, and setSelected switches the highlight on or off.
 */
package com.elnolin.rerp.rawbook.billAudit.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.billAudit.BillListView;
import com.elnolin.rerp.rawbook.utils.StatusUtils;
import com.elnolin.rerp.util.DateUtils;

public class BillListItem implements IViewItem {

	/**
	 * Null until initWithData is called; getRawPaper returns whatever paper was stored last.
	 */
	private RawPaper rawPaper;
	private TextView serialNumTxt;
	private TextView codeTxt;
	private TextView timeTxt;
	private TextView statusTxt;
	private View itemView;
	private LayoutInflater inflater;
	private BillListView billListView;

	public BillListItem(LayoutInflater inflater, BillListView billListView) {
		this.inflater = inflater;
		this.billListView = billListView;
		init();
	}

	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	@Override
	public void initMainView() {
		itemView = inflater.inflate(R.layout.bill_list_item, null);
		serialNumTxt = (TextView) itemView.findViewById(R.id.txt_serial_num);
		codeTxt = (TextView) itemView.findViewById(R.id.txt_code);
		timeTxt = (TextView) itemView.findViewById(R.id.txt_time);
		statusTxt = (TextView) itemView.findViewById(R.id.txt_status);
	}

	private void initButtonEvent() {
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelect();
			}

		});
	}

	@Override
	public void itemSelect() {
		billListView.selectCurrentItem(this);
	}

	/**
	 * Selected rows get the form_selected colour; deselecting sets a null drawable, which removes
	 * any background and not just the highlight.
	 */
	public void setSelected(boolean isSelected) {
		if (isSelected) {
			this.itemView.setBackgroundResource(R.color.form_selected);
		} else {
			this.itemView.setBackgroundDrawable(null);
		}
	}

	public RawPaper getRawPaper() {
		return rawPaper;
	}

	public View getItemView() {
		return itemView;
	}

	public void initWithData(RawPaper rawPaper) {
		this.rawPaper = rawPaper;
		serialNumTxt.setText(rawPaper.getCode());
		codeTxt.setText(rawPaper.getName());
		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper
				.getOperateDate()));
		// The status is narrowed to a short so that StatusUtils can look up its display name.
		short status = rawPaper.getStatus().shortValue();
		statusTxt.setText(StatusUtils.getStatusName(status));
		this.setVisibility(View.VISIBLE);
	}

	public void setVisibility(int visibility) {
		this.itemView.setVisibility(visibility);
	}

}
