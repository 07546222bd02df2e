/*
 * Search panel for the in-paper list that writes its filters (keyword, operation date range,
 * supplier, warehouse) straight into a shared RawPaper and then asks the list view to reload.
 * initWithRawPaper must supply that RawPaper before any click, pick or search, because those paths
 * dereference it without a null check. dateType and selectType record which button opened the date
 * picker or option list. The later pickDate and finishSelect callbacks read them to decide which
 * field to update.
 */
package com.elnolin.rerp.rawbook.inpaper.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.client.IDatePick;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperSearchBox;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.DateUtils;
import com.elnolin.rerp.vo.NameItemVO;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class InPaperSearchBox extends RawPaperSearchBox implements IDatePick{
	
	// 主控件
	private ItemEditText keyWordInput;
	private Button startDateBtn;
	private Button endDateBtn;
	private Button warehouseBtn;
	private Button supplierBtn;
	
	/**
	 * Which date the open picker edits: 1 for the start date, 2 for the end date; onClick sets it
	 * before showing the picker and pickDate reads it.
	 */
	private short dateType = 1;
	
	/**
	 * Which option list is open: 1 for supplier, 2 for warehouse; finishSelect reads it to choose
	 * the fields to fill.
	 */
	private short selectType = 1;
	
	public InPaperSearchBox(RawApplication rawApplication,
			final Platform platform, Activity activity,
			LayoutInflater inflater, FrameLayout globalContainer) {
		super(rawApplication, platform, activity, inflater, globalContainer);
	}

	@Override
	public void initMainView() {
		// Inflated before calling super so boxView already holds this layout when the parent's
		// initMainView runs.
		boxView = inflater.inflate(R.layout.inpaper_search_view, null);
		
		super.initMainView();
		
		keyWordInput = (ItemEditText) boxView.findViewById(R.id.input_keyword);
		startDateBtn = (Button) boxView.findViewById(R.id.btn_start_date);
		endDateBtn = (Button) boxView.findViewById(R.id.btn_end_date);
		warehouseBtn = (Button) boxView.findViewById(R.id.btn_warehouse);
		supplierBtn = (Button) boxView.findViewById(R.id.btn_supplier);
		// searchBtn and exitBtn are inherited fields, bound here to this layout's buttons.
		searchBtn = (Button) boxView.findViewById(R.id.btn_start_search);
		exitBtn = (Button) boxView.findViewById(R.id.btn_exit);
	}
	
	protected void initButtonEvent(){
		super.initButtonEvent();
		startDateBtn.setOnClickListener(this);
		endDateBtn.setOnClickListener(this);
		warehouseBtn.setOnClickListener(this);
		supplierBtn.setOnClickListener(this);
	}
	
	/**
	 * 根据搜索条件初始化视图
	 * **/
	private void initDataView(){
		// With no RawPaper the widgets keep whatever text they had.
		if(rawPaper!=null){
			keyWordInput.setContent(rawPaper.getKeyword());
			if(rawPaper.getOpDateBegin()!=null){
				startDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateBegin())));
			}else{
				startDateBtn.setText("");
			}
			if(rawPaper.getOpDateEnd()!=null){
				endDateBtn.setText(DateUtils.DATE_FORMAT.format(new Date(rawPaper.getOpDateEnd())));
			}else{
				endDateBtn.setText("");
			}
			// Supplier and warehouse labels are only overwritten when an id is set, so a blank id
			// leaves the previous label showing.
			if(StringUtils.isNotBlank(rawPaper.getSupplyId())){
				supplierBtn.setText(rawPaper.getSupplyName());
			}
			if(StringUtils.isNotBlank(rawPaper.getWarehouseId())){
				warehouseBtn.setText(rawPaper.getToRWName());
			}
		}
	}
	
	public void initWithRawPaper(RawPaper rawPaper, RawPaperListView rawPaperListView){
		// The reference is kept, not copied; every later edit in this box changes the caller's
		// RawPaper directly.
		this.rawPaper = rawPaper;
		this.rawPaperListView = rawPaperListView;
		initDataView();
	}
	
	public void onClick(View v){
		super.onClick(v);
		try {
			// The cast assumes every clicked view is a Button; a failure here, like any other,
			// goes to exceptionHandler.
			Button btn = (Button) v;
			if(btn==startDateBtn){
				dateType = 1;
				datePickerBox.initWithDate(context.getString(R.string.start_date), 
						convertLongToDate(rawPaper.getOpDateBegin()),this);
				datePickerBox.show();
			}else if(btn==endDateBtn){
				dateType = 2;
				datePickerBox.initWithDate(context.getString(R.string.end_date), 
						convertLongToDate(rawPaper.getOpDateEnd()),this);
				datePickerBox.show();
			}else if(btn==supplierBtn){
				selectType = 1;
				prepareOptionView(context.getString(R.string.supplier),rawPaper.getSupplyId(),(short) 1);
			}else if(btn==warehouseBtn){
				selectType = 2;
				prepareOptionView(context.getString(R.string.warehouse),rawPaper.getWarehouseId(),(short) 2);
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
		
	}

	@Override
	public boolean pickDate(Date dp) {
		if(1==dateType){
			// Start dates go through getZeroTime and end dates through getLastTime before being
			// stored as epoch millis.
			Date startDate = DateUtils.getZeroTime(dp);
			rawPaper.setOpDateBegin(startDate.getTime());
			startDateBtn.setText(DateUtils.DATE_FORMAT.format(startDate));
		}else if(2==dateType){
			Date endDate = DateUtils.getLastTime(dp);
			if(rawPaper.getOpDateBegin()!=null){
				// The check runs before the end date is stored, so if it throws, opDateEnd and the
				// button text stay unchanged.
				Assert.isEndDateNotAfterStartDate(new Date(rawPaper.getOpDateBegin()), endDate, context.getString(R.string.date_end_to_start_tip));
			}
			rawPaper.setOpDateEnd(endDate.getTime());
			endDateBtn.setText(DateUtils.DATE_FORMAT.format(endDate));
		}
		return true;
	}
	
	/**
	 * Called with the chosen item; a null choice changes nothing.
	 */
	public void finishSelect(NameItemVO nameItemVo){
		if(nameItemVo!=null){
			if(1==selectType){
				rawPaper.setSupplyId(nameItemVo.getId());
				rawPaper.setSupplyName(nameItemVo.getName());
				supplierBtn.setText(nameItemVo.getName());
			}else if(2==selectType){
				rawPaper.setWarehouseId(nameItemVo.getId());
				rawPaper.setToRWName(nameItemVo.getName());
				warehouseBtn.setText(nameItemVo.getName());
			}
		}
	}

	@Override
	protected void startSearch() {
		// The keyword is trimmed, so "  steel " becomes "steel" and an all-space entry is stored
		// as null, dropping the keyword filter.
		String keyword = String.valueOf(keyWordInput.getContent()).trim();
		if(StringUtils.isNotBlank(keyword)){
			rawPaper.setKeyword(keyword);
		}else{
			rawPaper.setKeyword(null);
		}
		// 重新加载列表数据
		rawPaperListView.initDataView();
	}
	
	@Override
	public void clean(){
		// The shown text is reset here, and so are the dates in rawPaper.
		keyWordInput.setContent("");
		rawPaper.setOpDateBegin(null);
		rawPaper.setOpDateEnd(null);
		startDateBtn.setText("");
		endDateBtn.setText("");
		warehouseBtn.setText("");
		supplierBtn.setText("");
	}
}
