/*
 * Edits a store paper by adding warehouse, store-time and import buttons, plus name and memo
 * inputs, to the inherited operation view. The warehouse id and name are held in fields. They are
 * filled from an option pick through finishSelect or from an existing paper in show, and cleared
 * by renderRawPaperView. The store-time button text comes from the date-time picker through
 * pickDateTime. validateRawPaper checks the inputs, copies them into the inherited rawPaper and
 * parses the time text. addRawPaper marks the paper as store kind before the inherited add runs.
 */
package com.elnolin.rerp.rawbook.storepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.client.IDateTimePick;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.DateTimePickerBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperModule;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperOperView;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.DateUtils;
import com.elnolin.rerp.vo.NameItemVO;

import java.util.Date;

/**
 * 入库单操作视图
 */
public class StorePaperOperView extends RawPaperOperView implements IDateTimePick {

	private DateTimePickerBox dateTimePickBox;
	
	private ItemEditText paperNumberInput;
	private ItemEditText memoInput;
	
	private TextView serialNumberTxt;
	private Button warehouseBtn;
	private Button storeTimeBtn;
	private Button importPaperBtn;
	
	private String warehouseId;
	private String warehouseName;
	
	public StorePaperOperView(RawApplication application,Platform platform, MainActivity context,
			LayoutInflater inflater, FrameLayout viewContainer,
			RawPaperModule rawPaperModule) {
		super(application,platform, context, inflater, viewContainer, rawPaperModule);
		// Fetched after the superclass constructor returns, so the field is set only once
		// construction finishes.
		dateTimePickBox = application.getMainBoxRegister().getDateTimePickerBox();
	}
	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperOperView#initMainView()
	 */
	@Override
	public void initMainView() {
		// Assigned to the inherited operView before super.initMainView(), and the lookups below
		// search that layout.
		operView = inflater.inflate(R.layout.storepaper_oper_view, null);
		super.initMainView();
		paperNumberInput = (ItemEditText) operView.findViewById(R.id.input_paper_number);
		memoInput = (ItemEditText) operView.findViewById(R.id.input_memo);
		
		serialNumberTxt = (TextView) operView.findViewById(R.id.txt_serial_number);
		warehouseBtn = (Button) operView.findViewById(R.id.btn_warehouse);
		storeTimeBtn = (Button) operView.findViewById(R.id.btn_store_time);
		importPaperBtn = (Button) operView.findViewById(R.id.btn_import_paper);
	}
	
	@Override
	public void initButtonEvent() {
		super.initButtonEvent();
		
		warehouseBtn.setOnClickListener(this);
		storeTimeBtn.setOnClickListener(this);
		importPaperBtn.setOnClickListener(this);
	}
	
	@Override
	protected void renderRawPaperView(RawPaper rawPaper) {
		// Fills the inputs from the paper and sets the time to now, but clears the held warehouse
		// id and name. The warehouse check in validation therefore fails until a warehouse is
		// picked, even though the button shows the paper's warehouse name.
		paperNumberInput.setContent(rawPaper.getName());
		serialNumberTxt.setText(rawPaper.getCode());
		warehouseBtn.setText(rawPaper.getToRWName());
		storeTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(new Date()));
		memoInput.setContent(rawPaper.getMemo());
		
		warehouseId = "";
		warehouseName = "";
	}
	
	@Override
	public void onClick(View v) {
		// The inherited handling runs first. The cast and the picker setup sit inside the try, so
		// any Throwable goes to exceptionHandler.
		super.onClick(v);
		try {
			Button btn = (Button)v;
			if (btn == warehouseBtn) {
				prepareWarehouseData();
			}else if (btn == storeTimeBtn) {
				// The picker starts at the current time, formatted with DATETIME_FORMAT.
				dateTimePickBox.initWithDate(context.getString(R.string.inventory_time), DateUtils.DATETIME_FORMAT.format(new Date()), this);
				dateTimePickBox.show();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	private void prepareWarehouseData() {
		// 2: warehouse option type
		prepareOptionView(context.getString(R.string.warehouse),warehouseId, (short) 2);
	}
	
	@Override
	public void finishSelect(NameItemVO data){
		// A null selection is ignored, leaving the previous warehouse in place.
		if (data != null) {
			warehouseName = data.getName();
			warehouseId = data.getId();
			
			warehouseBtn.setText(warehouseName);
		}
	}

	/* (non-Javadoc)
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperOperView#addRawPaper()
	 */
	@Override
	public void addRawPaper() {
		// The kind is set before the inherited add runs.
		kind = RawPaper.RAWPAPER_STORE;
		super.addRawPaper();
	}
	
	@Override
	public boolean pickDateTime(String dateTime) {
		storeTimeBtn.setText(dateTime);
		return true;
	}
	
	@Override
	protected boolean validateRawPaper() {
		String rawPaperName = String.valueOf(paperNumberInput.getContent());
		String memo = String.valueOf(memoInput.getContent());
		String dateStr = String.valueOf(storeTimeBtn.getText());
		
		// The name and the warehouse are checked before anything is written to rawPaper.
		Assert.isNotBlank(rawPaperName, context.getString(R.string.paper_number_not_empty_tip));
		Assert.isNotBlank(warehouseId, context.getString(R.string.select_warehouse_tip));
		
		rawPaper.setName(rawPaperName);
		rawPaper.setMemo(memo);
		rawPaper.setWarehouseId(warehouseId);
		rawPaper.setToRWName(warehouseName);
		// The input user is the platform's current user name. If date parsing fails, these fields
		// have already been written.
		rawPaper.setInputUser(platform.getUser().getName());
		// If the date text fails to parse, the error goes to exceptionHandler and the method
		// returns false without setting AddOpDate.
		try {
			rawPaper.setAddOpDate((DateUtils.DATETIME_FORMAT2.parse(dateStr).getTime()));
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return false;
		}
		
		return true;
	}
	
	/* (non-Javadoc) 
	 * @see com.elnolin.rerp.rawbook.rawpaper.RawPaperOperView#show(com.elnolin.raw.bo.RawPaper)
	 */
	@Override
	protected void show(RawPaper rawPaper) {
		// Unlike renderRawPaperView, this restores the warehouse id and name from the paper, so an
		// unchanged paper passes the warehouse check.
		paperNumberInput.setContent(rawPaper.getName());
		serialNumberTxt.setText(rawPaper.getCode());
		warehouseBtn.setText(rawPaper.getToRWName());
		storeTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
		memoInput.setContent(rawPaper.getMemo());
		
		warehouseId = rawPaper.getWarehouseId();
		warehouseName = rawPaper.getToRWName();
	}

}
