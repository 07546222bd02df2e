/*
 * Renders one detail row of a store paper, built on the raw-paper detail item base class.
 * initMainView inflates the storepaper_detail_item layout into the inherited detailView and then
 * runs the base setup. It then caches the text views and the edit and delete buttons.
 * initButtonEvent must run after that, because it attaches listeners to the cached buttons.
 * renderRawPaperDetailInfo shows the paper name, then fills the optional columns chosen by the two
 * labels it receives.
 */
package com.elnolin.rerp.rawbook.storepaper.item;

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

public class StorePaperDetailItem extends RawPaperDetailItem implements View.OnClickListener {


	/**
	 * numTxt and weightTxt receive the field chosen by name1, and storeNumTxt and storeWeightTxt
	 * receive the field chosen by name2.
	 */
	private TextView nameTxt, name2Txt, numTxt, weightTxt, storeNumTxt, storeWeightTxt;

	private Button editBtn, deleteBtn;


	public StorePaperDetailItem(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater,
			RawPaperDetailView rawPaperDetailView) {
		super(application, platform, context, inflater, rawPaperDetailView);

	}


	@Override
	public void initMainView() {
		// detailView is assigned before super.initMainView() so that it already holds this layout
		// when the base method runs.
		detailView = inflater.inflate(R.layout.storepaper_detail_item, null);
		super.initMainView();

		// The tag lets code that holds only the View get back to this item object.
		detailView.setTag(this);

		nameTxt = (TextView) detailView.findViewById(R.id.txt_name);
		name2Txt = (TextView) detailView.findViewById(R.id.txt_name2);
		numTxt = (TextView) detailView.findViewById(R.id.txt_num);
		weightTxt = (TextView) detailView.findViewById(R.id.txt_weight);
		storeNumTxt = (TextView) detailView.findViewById(R.id.txt_store_num);
		storeWeightTxt = (TextView) detailView.findViewById(R.id.txt_store_weight);


		// These stay null until initMainView runs, so initButtonEvent called earlier would throw a
		// NullPointerException.
		editBtn = (Button) detailView.findViewById(R.id.btn_edit);
		deleteBtn = (Button) detailView.findViewById(R.id.btn_delete);

	}

	@Override
	protected void initButtonEvent() {
		// The base wiring is kept, and edit and delete additionally route to this object as
		// listener.
		super.initButtonEvent();
		editBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}


	@Override
	protected void renderRawPaperDetailInfo(String name1, String name2) {
		// name1 and name2 are only labels that select columns; the displayed name always comes
		// from rawPaperDetail.getName().
		nameTxt.setText(rawPaperDetail.getName());
		// Every optional view is hidden first, so a column shown by an earlier render does not
		// stay visible when the labels change; only matched branches below re-show views.
		numTxt.setVisibility(View.GONE);
		weightTxt.setVisibility(View.GONE);
		storeNumTxt.setVisibility(View.GONE);
		storeWeightTxt.setVisibility(View.GONE);

		// 判断第二个数据
		if (name2.equals(context.getString(R.string.warehouse))) {
			storeNumTxt.setVisibility(View.VISIBLE);
			storeNumTxt.setText(rawPaperDetail.getToWarehouseName());
		} else if (name2.equals(context.getString(R.string.num_weight))) {
			// Quantity and weight are each shown only when their unit text is not blank. For
			// example, quantity 5 with unit "box" shows "5box", with no separator.
			if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
				storeNumTxt.setVisibility(View.VISIBLE);
				storeNumTxt.setText(rawPaperDetail.getInputQuantity() + rawPaperDetail.getInputAccount());
			}

			if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
				storeWeightTxt.setVisibility(View.VISIBLE);
				storeWeightTxt.setText(rawPaperDetail.getInputWeightQuantity() + rawPaperDetail.getInputWeightAccount());
			}
		} else if (name2.equals(context.getString(R.string.unit_price))) {
			storeNumTxt.setVisibility(View.VISIBLE);
			// The price is followed by the yuan resource string, so a price of 12.5 shows as
			// "12.5" plus that suffix.
			storeNumTxt.setText(String.valueOf(rawPaperDetail.getPrice()) + context.getString(R.string.yuan));
		} else if (name2.equals(context.getString(R.string.total_price))) {
			storeNumTxt.setVisibility(View.VISIBLE);
			storeNumTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice()) + context.getString(R.string.yuan));
		}

		// 判断第一个数据
		if (name1.equals(context.getString(R.string.warehouse))) {
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(rawPaperDetail.getToWarehouseName());
		} else if (name1.equals(context.getString(R.string.num_weight))) {
			if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
				numTxt.setVisibility(View.VISIBLE);
				numTxt.setText(rawPaperDetail.getInputQuantity() + rawPaperDetail.getInputAccount());
			}

			if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
				weightTxt.setVisibility(View.VISIBLE);
				weightTxt.setText(rawPaperDetail.getInputWeightQuantity() + rawPaperDetail.getInputWeightAccount());
			}
		} else if (name1.equals(context.getString(R.string.unit_price))) {
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(String.valueOf(rawPaperDetail.getPrice()) + context.getString(R.string.yuan));
		} else if (name1.equals(context.getString(R.string.total_price))) {
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(String.valueOf(rawPaperDetail.getTotalPrice()) + context.getString(R.string.yuan));
		}
	}

}
