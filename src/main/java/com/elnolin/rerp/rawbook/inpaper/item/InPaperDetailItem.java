/*
 * One row of an in-paper detail view: it shows the item's name plus up to two chosen columns.
 * renderRawPaperDetailInfo gets two column labels and compares each with localized strings for
 * warehouse, quantity/weight, unit price and total price. name2 fills the ware* views and name
 * fills the num/weight views. Every value view is hidden first, so only the matched columns
 * appear.
 */
package com.elnolin.rerp.rawbook.inpaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;

import org.apache.commons.lang3.StringUtils;

public class InPaperDetailItem extends RawPaperDetailItem implements View.OnClickListener{
	private TextView nameTxt;
	private TextView numTxt;
	private TextView wareNumTxt;
	private TextView weightTxt;
	private TextView wareWeightTxt;
	public InPaperDetailItem(RawApplication rawApplication,
			Platform platform, MainActivity context, LayoutInflater inflater,
			RawPaperDetailView rawPaperDetailView) {
		super(rawApplication, platform, context, inflater, rawPaperDetailView);
	}

	@Override
	public void initMainView() {
		detailView = inflater.inflate(R.layout.inpaper_detail_item, null);
		super.initMainView();
		// The row view carries a reference back to this item through its tag.
		detailView.setTag(this);
		nameTxt = (TextView) detailView.findViewById(R.id.txt_name);
		// name2Txt is an inherited field bound to this layout.
		name2Txt = (TextView) detailView.findViewById(R.id.txt_name2);
		numTxt = (TextView) detailView.findViewById(R.id.txt_num);
		weightTxt = (TextView) detailView.findViewById(R.id.txt_weight);
		wareNumTxt = (TextView) detailView.findViewById(R.id.txt_ware_num);
		wareWeightTxt = (TextView) detailView.findViewById(R.id.txt_ware_weight);
	}
	
	@Override
	protected void initButtonEvent() {
		super.initButtonEvent();
		// Edit and delete clicks are delivered to this object as the listener.
		editBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}
	
	
	protected void renderRawPaperDetailInfo(String name,String name2){
		// The displayed name always comes from rawPaperDetail; the name and name2 arguments are
		// column labels, not text to show.
		nameTxt.setText(rawPaperDetail.getName());
		// Hiding all four first means a label that matches no case leaves only the name visible.
		numTxt.setVisibility(View.GONE);
		weightTxt.setVisibility(View.GONE);
		wareNumTxt.setVisibility(View.GONE);
		wareWeightTxt.setVisibility(View.GONE);
		
		if(name2.equals(context.getString(R.string.warehouse))){
			wareNumTxt.setVisibility(View.VISIBLE);
			wareNumTxt.setText(rawPaperDetail.getToWarehouseName());
		}else if(name2.equals(context.getString(R.string.num_weight))){
			// The quantity is shown only when its unit text is non-blank, and the unit is appended
			// directly, so quantity 12 with unit "kg" reads "12kg".
			if(StringUtils.isNotBlank(rawPaperDetail.getInputAccount())){
				wareNumTxt.setVisibility(View.VISIBLE);
				wareNumTxt.setText(rawPaperDetail.getInputQuantity()+rawPaperDetail.getInputAccount());
			}
			if(StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())){
				wareWeightTxt.setVisibility(View.VISIBLE);
				wareWeightTxt.setText(rawPaperDetail.getInputWeightQuantity()+rawPaperDetail.getInputWeightAccount());
			}
		}else if(name2.equals(context.getString(R.string.unit_price))){
			wareNumTxt.setVisibility(View.VISIBLE);
			// Prices get the localized yuan string appended with no separator.
			wareNumTxt.setText(String.valueOf(rawPaperDetail.getPrice())+context.getString(R.string.yuan));
		}else if(name2.equals(context.getString(R.string.total_price))){
			wareNumTxt.setVisibility(View.VISIBLE);
			wareNumTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice())+context.getString(R.string.yuan));
		}
		
		// Same four cases as above, but these fill numTxt and weightTxt for the first label.
		if(name.equals(context.getString(R.string.warehouse))){
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(rawPaperDetail.getToWarehouseName());
		}else if(name.equals(context.getString(R.string.num_weight))){
			if(StringUtils.isNotBlank(rawPaperDetail.getInputAccount())){
				numTxt.setVisibility(View.VISIBLE);
				numTxt.setText(rawPaperDetail.getInputQuantity()+rawPaperDetail.getInputAccount());
			}
			if(StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())){
				weightTxt.setVisibility(View.VISIBLE);
				weightTxt.setText(rawPaperDetail.getInputWeightQuantity()+rawPaperDetail.getInputWeightAccount());
			}
		}else if(name.equals(context.getString(R.string.unit_price))){
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(String.valueOf(rawPaperDetail.getPrice())+context.getString(R.string.yuan));
		}else if(name.equals(context.getString(R.string.total_price))){
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice())+context.getString(R.string.yuan));
		}
		
	}
}
