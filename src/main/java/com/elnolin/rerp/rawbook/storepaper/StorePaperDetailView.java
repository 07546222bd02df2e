/*
 * Shows a stored paper's header and line items, filling fields that the inherited detail view
 * declares for this layout. initMainView inflates the store layout and caches its text views, and
 * renderRawPaperInfo writes header fields from the inherited rawPaper. fillDetailView and
 * addRawPaperDetailItem turn RawPaperDetail records into rows in contentList. Rows are taken from
 * the inherited itemPool when it has any, are otherwise created as StorePaperDetailItem, and are
 * then registered in itemMap by detail id. resetData blanks every header and summary field.
 */
package com.elnolin.rerp.rawbook.storepaper;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;
import com.elnolin.rerp.rawbook.storepaper.item.StorePaperDetailItem;
import com.elnolin.rerp.util.DateUtils;

import java.util.Date;

/**
 * 入库单据明细视图
 *
 */
public class StorePaperDetailView extends RawPaperDetailView {
	
	private TextView serialNumTxt;
	private TextView warehouseTxt;
	private TextView timeTxt;
	private TextView itemNumTxt;
	private TextView totalFeeTxt;
	private TextView inputerTxt;
	private TextView inputTimeTxt;
	
	public StorePaperDetailView(RawApplication application,Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout viewContainer,
			RawPaperModule rawPaperModule) {
		super(application, platform, context, inflater, viewContainer, rawPaperModule);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView#initMainView()
	 */
	@Override
	public void initMainView() {
		// The layout is assigned to the inherited detailView before the superclass setup runs, and
		// all lookups below search that same layout.
		detailView = inflater.inflate(R.layout.storepaper_detail_view, null);
		super.initMainView();
		serialNumTxt = (TextView) detailView.findViewById(R.id.txt_serial_num);
		warehouseTxt = (TextView) detailView.findViewById(R.id.txt_warehouse);
		timeTxt = (TextView) detailView.findViewById(R.id.txt_time);
		itemNumTxt = (TextView) detailView.findViewById(R.id.txt_item_num);
		totalFeeTxt = (TextView) detailView.findViewById(R.id.txt_total_fee);
		inputerTxt = (TextView) detailView.findViewById(R.id.txt_inputer);
		inputTimeTxt = (TextView) detailView.findViewById(R.id.txt_input_time);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView#renderRawPaperInfo()
	 */
	@Override
	protected void renderRawPaperInfo() {
		serialNumTxt.setText(rawPaper.getCode());
		// The operate date is passed to the formatter as is, while the input date is a long that
		// is wrapped in new Date first.
		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
		inputerTxt.setText(rawPaper.getInputUser());
		warehouseTxt.setText(rawPaper.getToRWName());
		inputTimeTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(rawPaper.getInputDate())));
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView#fillDetailView(com.elnolin.raw.bo.RawPaperDetail[], java.lang.String, java.lang.String)
	 */
	@Override
	protected void fillDetailView(RawPaperDetail[] rawPaperDetails, String totalPriceTitle,String priceTitle) {
		// The reset runs first in every case. With a null array nothing else happens, so the count
		// and fee fields are not rewritten here.
		resetRawpaperDetailView();
		if (rawPaperDetails != null) {
			renderNumAndFeeInfo(rawPaperDetails);
			for (RawPaperDetail rawPaperDetail : rawPaperDetails) {
				RawPaperDetailItem rawPaperDetailItem;
				// A pooled row is reused when one is available; otherwise a new one is built.
				// Either way it is rebound to this detail and these titles before being added.
				if (!itemPool.isEmpty()) {
					rawPaperDetailItem = (RawPaperDetailItem) itemPool.pop();
				}else{
					rawPaperDetailItem = new StorePaperDetailItem(application,platform,context,inflater,this);
				}
				rawPaperDetailItem.initWithRawPaper(rawPaperDetail, totalPriceTitle, priceTitle);
				itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);
				contentList.addView(rawPaperDetailItem.getItemView());
			}
		}
	}

	private void renderNumAndFeeInfo(RawPaperDetail[] rawPaperDetails) {
		totalFeeTxt.setText(caculateTotalFee(rawPaperDetails));
		// The item count is the array length, so three details show 3.
		itemNumTxt.setText(String.valueOf(rawPaperDetails.length));
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView#addRawPaperDetailItem(com.elnolin.raw.bo.RawPaperDetail, java.lang.String, java.lang.String)
	 */
	@Override
	protected void addRawPaperDetailItem(RawPaperDetail rawPaperDetail,
			String totalPriceTitle, String priceTitle) {
		// This follows the same pooled-row path as the loop in fillDetailView, for a single
		// detail. The count and fee fields are not updated here.
		RawPaperDetailItem rawPaperDetailItem;
		if (!itemPool.isEmpty()) {
			rawPaperDetailItem = (RawPaperDetailItem) itemPool.pop();
		}else{
			rawPaperDetailItem = new StorePaperDetailItem(application,platform,context,inflater,this);
		}
		rawPaperDetailItem.initWithRawPaper(rawPaperDetail, totalPriceTitle, priceTitle);
		itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);
		contentList.addView(rawPaperDetailItem.getItemView());
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView#resetData()
	 */
	@Override
	protected void resetData() {
		serialNumTxt.setText("");
		timeTxt.setText("");
		inputerTxt.setText("");
		warehouseTxt.setText("");
		inputTimeTxt.setText("");
		
		totalFeeTxt.setText("");
		itemNumTxt.setText("");
	}
	
	

}
