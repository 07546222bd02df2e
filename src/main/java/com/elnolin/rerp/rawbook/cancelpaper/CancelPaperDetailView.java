/*
 * Shows one cancel paper: header labels for code, cancel time, inputer, supplier and input time,
 * an item count and total fee, and a list of detail rows. It builds on RawPaperDetailView by
 * supplying its own layout and overriding the hooks that render the header, fill or add detail
 * rows, and clear the header. Each detail row is an InPaperDetailItem, taken from itemPool when
 * one is free, stored in itemMap under the detail id and appended to contentList.
 */
package com.elnolin.rerp.rawbook.cancelpaper;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.inpaper.item.InPaperDetailItem;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperDetailView;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperDetailItem;
import com.elnolin.rerp.util.DateUtils;

import java.util.Date;

public class CancelPaperDetailView extends RawPaperDetailView {

	private TextView serialNumTxt;
	private TextView timeTxt;
	private TextView inputerTxt;
	private TextView supplierTxt;
	private TextView inputTimeTxt;
	private TextView totalFeeTxt;
	private TextView itemNumTxt;
	private Button submitBtn;
	private Button auditBtn;

	public CancelPaperDetailView(RawApplication application,
			Platform platform, MainActivity context, LayoutInflater inflater,
			FrameLayout viewContainer, RawPaperModule rawPaperModule) {
		super(application, platform, context, inflater, viewContainer,
				rawPaperModule);
	}

	@Override
	public void initMainView() {
		// detailView is set to the cancel layout before the base initMainView runs, so the base
		// code and the lookups below both work on this layout.
		detailView = inflater.inflate(R.layout.cancel_detail_view, null);
		super.initMainView();
		serialNumTxt = (TextView) detailView.findViewById(R.id.txt_serial_num);
		supplierTxt = (TextView) detailView.findViewById(R.id.txt_supplier);
		timeTxt = (TextView) detailView.findViewById(R.id.txt_cancel_time);
		itemNumTxt = (TextView) detailView.findViewById(R.id.txt_item_num);
		totalFeeTxt = (TextView) detailView.findViewById(R.id.txt_total_fee);
		inputerTxt = (TextView) detailView.findViewById(R.id.txt_inputer);
		inputTimeTxt = (TextView) detailView.findViewById(R.id.txt_input_time);
		submitBtn = (Button) detailView.findViewById(R.id.btn_submit_audit);
		auditBtn = (Button) detailView.findViewById(R.id.btn_audit);
	}

	@Override
	protected void renderRawPaperInfo() {
		serialNumTxt.setText(rawPaper.getCode());
		timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper
				.getOperateDate()));
		inputerTxt.setText(rawPaper.getInputUser());
		supplierTxt.setText(rawPaper.getSupplyName());
		// The input date is wrapped in a Date as a millisecond time before it is formatted, while
		// the operate date is formatted directly.
		inputTimeTxt.setText(DateUtils.DATETIME_FORMAT2.format(new Date(rawPaper.getInputDate())));
	}

	@Override
	protected void fillDetailView(RawPaperDetail[] rawPaperDetailArr,
			String materialCode, String materialName) {
		// 数据转移池数据
		resetRawpaperDetailView();
		// With a null array the list stays empty after the reset, and the count and fee labels are
		// not touched.
		if (rawPaperDetailArr != null) {
			this.renderNumAndFeeInfo(rawPaperDetailArr);
			for (RawPaperDetail rawPaperDetail : rawPaperDetailArr) {
				RawPaperDetailItem rawPaperDetailItem;
				// Pooled rows are used before new ones are built: with 2 rows in the pool and 5
				// details, 2 rows are popped and 3 are created.
				if (!itemPool.isEmpty()) {
					rawPaperDetailItem = itemPool.pop();
				} else {
					rawPaperDetailItem = new InPaperDetailItem(application,
							platform, context, inflater, this);
				}
				rawPaperDetailItem.initWithRawPaper(rawPaperDetail,
						materialCode, materialName);
				// A second detail with the same id replaces the map entry, but both rows are still
				// added to contentList.
				itemMap
						.put(rawPaperDetail.getId(),
								rawPaperDetailItem);
				contentList.addView(rawPaperDetailItem.getItemView());
			}
		}
	}

	private void renderNumAndFeeInfo(RawPaperDetail[] rawPaperDetailArr) {
		totalFeeTxt.setText(caculateTotalFee(rawPaperDetailArr));
		// The count is the array length, so 4 detail records show as 4 whatever their quantities
		// are.
		itemNumTxt.setText(String.valueOf(rawPaperDetailArr.length));
	}

	@Override
	protected void addRawPaperDetailItem(RawPaperDetail rawPaperDetail,
			String materialCode, String materialName) {
		// Adds one detail the same way a single pass of the fillDetailView loop does, but leaves
		// the count and fee labels as they were.
		RawPaperDetailItem rawPaperDetailItem;
		if (!itemPool.isEmpty()) {
			rawPaperDetailItem = itemPool.pop();
		} else {
			rawPaperDetailItem = new InPaperDetailItem(application, platform,
					context, inflater, this);
		}
		rawPaperDetailItem.initWithRawPaper(rawPaperDetail, materialCode,
				materialName);
		itemMap.put(rawPaperDetail.getId(), rawPaperDetailItem);
		contentList.addView(rawPaperDetailItem.getItemView());
	}

	@Override
	protected void resetData() {
		// Clears only the text labels this class owns.
		serialNumTxt.setText("");
		timeTxt.setText("");
		inputerTxt.setText("");
		supplierTxt.setText("");
		inputTimeTxt.setText("");
		totalFeeTxt.setText("");
		itemNumTxt.setText("");
	}

}
