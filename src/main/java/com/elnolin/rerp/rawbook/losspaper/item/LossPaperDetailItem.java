/*
 * Renders one detail row of a loss paper in the raw paper detail screen, on top of the behaviour
 * inherited from RawPaperDetailItem. initMainView inflates the row layout and binds its views.
 * initButtonEvent and renderRawPaperDetailInfo override parent hooks and use those bound views, so
 * initMainView has to run first. renderRawPaperDetailInfo takes two column captions and picks, for
 * each caption, which field of rawPaperDetail to show by comparing it with localized string
 * resources.
 */
package com.elnolin.rerp.rawbook.losspaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;

import org.apache.commons.lang3.StringUtils;

public class LossPaperDetailItem extends RawPaperDetailItem implements
		View.OnClickListener {

	private TextView nameTxt;
	private TextView name2Txt;
	private TextView numTxt;
	private TextView weightTxt;
	private Button editBtn;
	private Button deleteBtn;
	private TextView lossNumTxt;
	private TextView lossWeightTxt;

	public LossPaperDetailItem(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			RawPaperDetailView rawPaperDetailView) {
		super(application, platform, context, inflater, rawPaperDetailView);
	}

	@Override
	public void initMainView() {
		// detailView is set before the super call, so any use of detailView inside the parent's
		// initMainView sees this loss paper layout.
		detailView = inflater.inflate(R.layout.losspaper_detail_item, null);
		super.initMainView();
		// Tagging the row view with this item lets code that holds only the View get back to its
		// LossPaperDetailItem.
		this.detailView.setTag(this);
		nameTxt = (TextView) detailView.findViewById(R.id.txt_name);
		name2Txt = (TextView) detailView.findViewById(R.id.txt_name2);
		numTxt = (TextView) detailView.findViewById(R.id.txt_num);
		weightTxt = (TextView) detailView.findViewById(R.id.txt_weight);
		lossNumTxt = (TextView) detailView.findViewById(R.id.txt_loss_num);
		lossWeightTxt = (TextView) detailView.findViewById(R.id.txt_loss_weight);
		editBtn = (Button) detailView.findViewById(R.id.btn_edit);
		deleteBtn = (Button) detailView.findViewById(R.id.btn_delete);
	}
	
	@Override
	protected void initButtonEvent() {
		// The parent's wiring runs first, and then clicks on edit and delete are routed to this
		// class's onClick.
		super.initButtonEvent();
		editBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * firstText and secondText must not be null, because equals is called on them. Each caption is
	 * compared with the warehouse, num_weight, unit_price and total_price strings. A caption that
	 * matches none of them leaves its views hidden.
	 */
	@Override
	protected void renderRawPaperDetailInfo(String firstText, String secondText) {
		nameTxt.setText(rawPaperDetail.getName());
		
		// All four value views are hidden first so that values from an earlier render do not stay
		// visible. Each branch below shows only the views it fills.
		numTxt.setVisibility(View.GONE);
		weightTxt.setVisibility(View.GONE);
		lossNumTxt.setVisibility(View.GONE);
		lossWeightTxt.setVisibility(View.GONE);
		
		// The second caption drives lossNumTxt and lossWeightTxt, and the first caption below
		// drives numTxt and weightTxt.
		if(secondText.equals(this.context.getString(R.string.warehouse))){
			lossNumTxt.setVisibility(View.VISIBLE);
			lossNumTxt.setText(rawPaperDetail.getToWarehouseName());
		}
		else if(secondText.equals(this.context.getString(R.string.num_weight))){
			// Quantity and account are joined as text, so quantity 12 with account "box" shows
			// "12box". A blank account hides the line instead of showing a bare number.
			if(StringUtils.isNotBlank(rawPaperDetail.getInputAccount())){
				lossNumTxt.setVisibility(View.VISIBLE);
				lossNumTxt.setText(rawPaperDetail.getInputQuantity()+rawPaperDetail.getInputAccount());
			}
			if(StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())){
				lossWeightTxt.setVisibility(View.VISIBLE);
				lossWeightTxt.setText(rawPaperDetail.getInputWeightQuantity()+
						rawPaperDetail.getInputWeightAccount());
			}
		}
		else if(secondText.equals(this.context.getString(R.string.unit_price))){
			lossNumTxt.setVisibility(View.VISIBLE);
			// The price is followed by the yuan string resource, so a price of 3.5 shows "3.5"
			// with that suffix directly after it.
			lossNumTxt.setText(rawPaperDetail.getPrice()+this.context.getString(R.string.yuan));
		}
		else if(secondText.equals(this.context.getString(R.string.total_price))){
			lossNumTxt.setVisibility(View.VISIBLE);
			lossNumTxt.setText(rawPaperDetail.getTotalPrice()+this.context.getString(R.string.yuan));
		}

		
		
		// The same four rules apply to numTxt and weightTxt, so both columns show the same field
		// when both captions match the same resource.
		if(firstText.equals(this.context.getString(R.string.warehouse))){
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(rawPaperDetail.getToWarehouseName());
		}
		else if(firstText.equals(this.context.getString(R.string.num_weight))){
			if(StringUtils.isNotBlank(rawPaperDetail.getInputAccount())){
				numTxt.setVisibility(View.VISIBLE);
				numTxt.setText(rawPaperDetail.getInputQuantity()+rawPaperDetail.getInputAccount());
			}
			if(StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())){
				weightTxt.setVisibility(View.VISIBLE);
				weightTxt.setText(rawPaperDetail.getInputWeightQuantity()+
						rawPaperDetail.getInputWeightAccount());
			}
		}
		else if(firstText.equals(this.context.getString(R.string.unit_price))){
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(rawPaperDetail.getPrice()+this.context.getString(R.string.yuan));
		}
		else if(firstText.equals(this.context.getString(R.string.total_price))){
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(rawPaperDetail.getTotalPrice()+this.context.getString(R.string.yuan));
		}
	}

}
