/*
 * Purchase-order version of RawPaperDetailView. It supplies its own layout and extra header
 * fields, fills them from the inherited rawPaper, and builds detail rows as
 * PurchasePaperDetailItem objects. A row is taken from the inherited itemPool when one is free and
 * created otherwise. Each row is recorded in itemMap under its detail id and appended to
 * contentList. fillDetailView rebuilds the whole list and sets the count and total, while
 * addRawPaperDetailItem appends a single row.
 */
package com.elnolin.rerp.rawbook.purchasepaper;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.purchasepaper.item.PurchasePaperDetailItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;
import com.elnolin.rerp.util.DateUtils;

import java.util.Date;

public class PurchasePaperDetailView extends RawPaperDetailView {

	// 控件
	private TextView serialNumTxt;
	private TextView supplierTxt;
	private TextView timeTxt;

	private TextView itemNumTxt;
	private TextView totalFeeTxt;

	private TextView inputerTxt;
	private TextView inputTimeTxt;
	
	public PurchasePaperDetailView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout operContainer, RawPaperModule rawPaperModule) {
		super(application, platform, context, inflater, operContainer, rawPaperModule);
	}

	@Override
	public void initMainView() {
		// detailView is set before the base initMainView call, so that call runs with the purchase
		// layout already in place. The lookups below also read from this view.
		detailView = inflater.inflate(R.layout.purchasepaper_detail_view, null);
		super.initMainView();

		//初始化数据显示控件
		serialNumTxt = (TextView) detailView.findViewById(R.id.txt_serial_num);
		supplierTxt = (TextView) detailView.findViewById(R.id.txt_supplier);
		timeTxt = (TextView) detailView.findViewById(R.id.txt_time);

		itemNumTxt = (TextView) detailView.findViewById(R.id.txt_item_num);
		totalFeeTxt = (TextView) detailView.findViewById(R.id.txt_total_fee);

		inputerTxt = (TextView) detailView.findViewById(R.id.txt_inputer);
		inputTimeTxt = (TextView) detailView
				.findViewById(R.id.txt_input_time);
	}

	/**
	 * 渲染主表信息
	 */
	@Override
	protected void renderRawPaperInfo() {
		serialNumTxt.setText(rawPaper.getCode());
		// The operate date is passed straight to the formatter, but the input date is wrapped in
		// new Date(...), so getInputDate is treated as a millisecond count.
		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper
				.getOperateDate()));
		inputerTxt.setText(rawPaper.getInputUser());
		supplierTxt.setText(rawPaper.getSupplyName());
		inputTimeTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(rawPaper.getInputDate())));
	}

	/**
	 * 渲染明细
	 */
	@Override
	protected void fillDetailView(RawPaperDetail[] rawPaperDetails,
			String firstTitle, String secondTitle) {
		// Existing rows are cleared through the inherited reset before new ones are added.
		resetRawpaperDetailView();

		// With a null array, no rows are added and the count and total fields are not set here.
		if (rawPaperDetails != null) {

			//初始化头尾
			renderNumAndFeeInfo(rawPaperDetails);
			
			RawPaperDetailItem rawPaperDetailItem;
			for (RawPaperDetail rawPaperDetail : rawPaperDetails) {
				// Pooled items are reused before any new one is created. Every row, reused or new,
				// is bound by initWithRawPaper.
				if (!itemPool.isEmpty()) {//池子不为空
					//重新装载
					rawPaperDetailItem = itemPool.pop();

				} else {
					rawPaperDetailItem = new PurchasePaperDetailItem(application, platform, context,
							inflater, this);
				}

				rawPaperDetailItem.initWithRawPaper(rawPaperDetail,
						firstTitle, secondTitle);

				// itemMap lets a row be found again later by its detail id.
				itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);

				// 添加到列表中
				contentList.addView(rawPaperDetailItem.getItemView());
			}

		}
	}
	
	/**
	 * 初始化显示入库项和总价
	 * @param rawPaperDetails
	 */
	private void renderNumAndFeeInfo(RawPaperDetail[] rawPaperDetails){
		// For example, three details set the item count to "3"; the total text is whatever
		// caculateTotalFee returns for the same array.
		totalFeeTxt.setText(caculateTotalFee(rawPaperDetails));
		itemNumTxt.setText(String.valueOf(rawPaperDetails.length));
	}

	@Override
	protected void addRawPaperDetailItem(RawPaperDetail rawPaperDetail,
			String firstTitle, String secondTitle) {
		// Takes the same pool-or-create steps as one pass of the loop in fillDetailView, but does
		// not recalculate the count or total text.
		RawPaperDetailItem rawPaperDetailItem;
		if (!itemPool.isEmpty()) {//池子不为空
			//重新装载
			rawPaperDetailItem = itemPool.pop();

		} else {
			rawPaperDetailItem = new PurchasePaperDetailItem(application, platform, context,
					inflater, this);
		}

		rawPaperDetailItem.initWithRawPaper(rawPaperDetail, firstTitle,
				secondTitle);

		itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);

		// 添加到列表中
		contentList.addView(rawPaperDetailItem.getItemView());
	}

	@Override
	protected void resetData() {
		// Only the header fields are blanked here; this method leaves the rows in contentList as
		// they are.
		serialNumTxt.setText("");
		timeTxt.setText("");
		inputerTxt.setText("");
		supplierTxt.setText("");
		inputTimeTxt.setText("");
		totalFeeTxt.setText("");
		itemNumTxt.setText("");
	}

}
