/*
 * Detail screen of a change paper, made of header fields and one row per detail. initMainView
 * inflates the layout before the superclass setup and then looks up the header fields.
 * fillDetailView clears the rows, fills the count and total fee, and builds a row for each detail.
 * Each row reuses an item from itemPool when one is there, or else creates a
 * ChangePaperDetailItem. The row is registered in itemMap by detail id and appended to
 * contentList. resetData blanks the header and totals.
 */
package com.elnolin.rerp.rawbook.changepaper;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.changepaper.item.ChangePaperDetailItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;
import com.elnolin.rerp.util.DateUtils;

import java.util.Date;

/**
 * 阅单详情界面
 * 
 */
public class ChangePaperDetailView extends RawPaperDetailView {

	private TextView serialNumTxt;
	private TextView timeTxt;
	private TextView itemNumTxt;
	private TextView totalFeeTxt;
	private TextView inputerTxt;
	private TextView inputTimeTxt;

	public ChangePaperDetailView(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout viewContainer, RawPaperModule rawPaperModule) {

		super(application, platform, context, inflater, viewContainer, rawPaperModule);
	}
	
	@Override
	public void initMainView() {

		detailView = inflater.inflate(
				R.layout.changepaper_detail_view, null);

		super.initMainView();

		serialNumTxt = (TextView) detailView.findViewById(R.id.txt_serial_num);
		timeTxt = (TextView) detailView.findViewById(R.id.txt_change_time);
		itemNumTxt = (TextView) detailView
				.findViewById(R.id.txt_item_num);
		totalFeeTxt = (TextView) detailView
				.findViewById(R.id.txt_total_fee);
		inputerTxt = (TextView) detailView
				.findViewById(R.id.txt_inputer);
		inputTimeTxt = (TextView) detailView
				.findViewById(R.id.txt_input_time);
	}

	@Override
	protected void renderRawPaperInfo() {
		serialNumTxt.setText(rawPaper.getCode());
		// The operate date is formatted directly, while the input date below is a millisecond
		// count wrapped in a Date first.
		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
		inputerTxt.setText(rawPaper.getInputUser());
		inputTimeTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(rawPaper.getInputDate())));

	}

	@Override
	protected void fillDetailView(RawPaperDetail[] rawPaperDetails, String firstOption, String secondOption) {

		// The reset comes before the null check, so a null array leaves an empty list and
		// untouched header totals.
		resetRawpaperDetailView();
		
		if(rawPaperDetails == null)
			return;

		
		// The count shown is the array length, so every detail counts, including ones with no
		// price.
		renderNumAndFeeInfo(rawPaperDetails);
		
		RawPaperDetailItem rawPaperDetailItem = null;
		for (RawPaperDetail rawPaperDetail : rawPaperDetails) {
			// Popping from the pool reuses a row object from an earlier fill instead of inflating
			// a new one.
			if (!this.itemPool.isEmpty())
				rawPaperDetailItem = this.itemPool.pop();
			else
				rawPaperDetailItem = new ChangePaperDetailItem(
						application, platform, context, inflater, this);

		     rawPaperDetailItem.initWithRawPaper(rawPaperDetail, firstOption, secondOption);
			// Rows are keyed by detail id, so later lookups by id reach this row.
			this.itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);
			contentList.addView(rawPaperDetailItem.getItemView());
		}

	}

	/**
	 * 渲染数量、总金额信息
	 * @param rawPaperDetails
	 */
	private void renderNumAndFeeInfo(RawPaperDetail[] rawPaperDetails) {

		totalFeeTxt.setText(caculateTotalFee(rawPaperDetails));
		itemNumTxt.setText(String.valueOf(rawPaperDetails.length));
		
	}

	/**
	 * 增加阅单条目
	 * @param rawPaperDetail
	 */
	protected void addRawPaperDetailItem(RawPaperDetail rawPaperDetail, String firstOption,
			String secondOption) {

		// Works like one pass of the loop in fillDetailView, but for a single detail, and keeps
		// the rows already in the list.
		RawPaperDetailItem rawPaperDetailItem = null;

		if (!this.itemPool.isEmpty())
			rawPaperDetailItem = this.itemPool.pop();
		else
			rawPaperDetailItem = new ChangePaperDetailItem(application, platform,
					context, inflater, this);

		rawPaperDetailItem.initWithRawPaper(rawPaperDetail,	firstOption, secondOption);
		this.itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);
		contentList.addView(rawPaperDetailItem.getItemView());

	}

	/**
	 * Only the header and total fields are blanked; the detail rows are left as they are.
	 */
	protected void resetData() {
		serialNumTxt.setText("");
		timeTxt.setText("");
		inputerTxt.setText("");
		inputTimeTxt.setText("");
		totalFeeTxt.setText("");
		itemNumTxt.setText("");
	}
}
