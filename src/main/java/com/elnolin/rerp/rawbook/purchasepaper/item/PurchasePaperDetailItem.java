/*
 * Renders one line of a purchase paper's detail list: a name plus two value columns chosen by
 * caption strings. renderRawPaperDetailInfo first hides all four value views. secondText then
 * fills purchaseNumTxt and purchaseWeightTxt, and firstText fills numTxt and weightTxt. Each
 * caption is matched against the localized warehouse, num_weight, unit_price and total_price
 * strings. A caption that matches none of these leaves its column hidden.
 */
package com.elnolin.rerp.rawbook.purchasepaper.item;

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

public class PurchasePaperDetailItem extends RawPaperDetailItem implements View.OnClickListener {

	private TextView nameTxt;
	private TextView name2Txt;

	private TextView numTxt;
	private TextView weightTxt;

	private TextView purchaseNumTxt;
	private TextView purchaseWeightTxt;

	public PurchasePaperDetailItem(RawApplication application,
			Platform platform, MainActivity context, LayoutInflater inflater,
			RawPaperDetailView rawPaperDetailView) {
		super(application, platform, context, inflater, rawPaperDetailView);
	}

	public void initMainView() {
		// The layout is inflated before super.initMainView() so that the base step works on this
		// item's view.
		detailView = inflater.inflate(R.layout.purchasepaper_detail_item, null);
		super.initMainView();
		// Tagging the view with this item lets code that holds only the view get the item back
		// through getTag().
		detailView.setTag(this);

		nameTxt = (TextView) detailView.findViewById(R.id.txt_name);
		name2Txt = (TextView) detailView.findViewById(R.id.txt_name2);

		numTxt = (TextView) detailView.findViewById(R.id.txt_num);
		weightTxt = (TextView) detailView.findViewById(R.id.txt_weight);

		purchaseNumTxt = (TextView) detailView
				.findViewById(R.id.txt_purchase_num);
		purchaseWeightTxt = (TextView) detailView
				.findViewById(R.id.txt_purchase_weight);
	}

	protected void initButtonEvent() {
		super.initButtonEvent();
		// The inherited edit and delete buttons route to this listener. No onClick is declared
		// here, so the inherited one handles them.
		editBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}

	protected void renderRawPaperDetailInfo(String firstText, String secondText) {
		nameTxt.setText(rawPaperDetail.getName());

		// All value views start hidden on every render, so on a repeat render a field shown for an
		// earlier caption does not stay visible. Only the matched branch reveals its views.
		numTxt.setVisibility(View.GONE);
		weightTxt.setVisibility(View.GONE);

		purchaseNumTxt.setVisibility(View.GONE);
		purchaseWeightTxt.setVisibility(View.GONE);

		// Both captions must be non-null, since equals is called on them. They also have to match
		// the resource text exactly, so callers should pass the same localized strings.
		if (secondText.equals(context.getString(R.string.warehouse))) {
			purchaseNumTxt.setVisibility(View.VISIBLE);
			purchaseNumTxt.setText(rawPaperDetail.getToWarehouseName());

		} else if (secondText.equals(context.getString(R.string.num_weight))) {

			// Quantity is shown only when its account text is non-blank, and is built by plain
			// concatenation; for example, 12 with "kg" gives "12kg". Weight follows the same rule
			// on its own.
			if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
				purchaseNumTxt.setVisibility(View.VISIBLE);
				purchaseNumTxt.setText(rawPaperDetail.getInputQuantity()
						+ rawPaperDetail.getInputAccount());
			}

			if (StringUtils
					.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
				purchaseWeightTxt.setVisibility(View.VISIBLE);
				purchaseWeightTxt.setText(rawPaperDetail
						.getInputWeightQuantity()
						+ rawPaperDetail.getInputWeightAccount());

			}

		} else if (secondText.equals(context.getString(R.string.unit_price))) {
			purchaseNumTxt.setVisibility(View.VISIBLE);
			// The price is concatenated with the localized yuan string; for example, 3.5 gives
			// "3.5" followed by that suffix.
			purchaseNumTxt.setText(rawPaperDetail.getPrice()
					+ context.getString(R.string.yuan));
		} else if (secondText.equals(context.getString(R.string.total_price))) {
			purchaseNumTxt.setVisibility(View.VISIBLE);
			purchaseNumTxt.setText(rawPaperDetail.getTotalPrice()
					+ context.getString(R.string.yuan));
		}

		// Same matching as for secondText, but this time it fills the primary numTxt and weightTxt
		// views.
		if (firstText.equals(context.getString(R.string.warehouse))) {
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(rawPaperDetail.getToWarehouseName());
		} else if (firstText.equals(context.getString(R.string.num_weight))) {

			if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
				numTxt.setVisibility(View.VISIBLE);
				numTxt.setText(rawPaperDetail.getInputQuantity()
						+ rawPaperDetail.getInputAccount());
			}

			if (StringUtils
					.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
				weightTxt.setVisibility(View.VISIBLE);
				weightTxt.setText(rawPaperDetail.getInputWeightQuantity()
						+ rawPaperDetail.getInputWeightAccount());
			}

		} else if (firstText.equals(context.getString(R.string.unit_price))) {
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(rawPaperDetail.getPrice()
					+ context.getString(R.string.yuan));
		} else if (firstText.equals(context.getString(R.string.total_price))) {
			numTxt.setVisibility(View.VISIBLE);
			numTxt.setText(rawPaperDetail.getTotalPrice()
					+ context.getString(R.string.yuan));
		}
	}
}
