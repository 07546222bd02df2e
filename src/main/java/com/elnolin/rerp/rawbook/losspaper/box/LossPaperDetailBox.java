/*
 * Provides the loss-report entry box, which shows one raw material's name, warehouse, loss
 * quantity and weight, unit price and total price, and writes them back into the inherited
 * rawPaperDetail. initRawpaperDetailData fills a fresh detail from a RawInfo and its RawPaper,
 * then renders units, field values and the active input button in that order. Units are shown only
 * when present, and statType records whether weight or count drives the price. letterInput
 * recomputes the total from the price and the active quantity. validateRawPaperDetail reads the
 * screen back, converts input units to base units and stores the warehouse chosen through
 * finishSelect.
 */
package com.elnolin.rerp.rawbook.losspaper.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.core.utils.ConvertUtils;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperDetailBox;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.NumberUtils;
import com.elnolin.rerp.vo.NameItemVO;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * <p/>
 * Function:报损详情录入盒子
 * </p>
 *
 */
public class LossPaperDetailBox extends RawPaperDetailBox {

	private TextView nameTxt;
	private TextView lossLibraryNumTxt;
	private TextView lossLibraryWeightTxt;
	private TextView unitPriceTxt;
	private TextView totalPriceTxt;
	private TextView priceTxt;
	
	private Button lossLibraryNumBtn;
	private Button lossLibraryWeightBtn;
	
	private FrameLayout numContainer;
	private FrameLayout weightContainer;
	
	private Button warehouseBtn;
	
	/**
	 * Selected warehouse, loaded from the detail when rendered and replaced by finishSelect;
	 * validateRawPaperDetail copies both values back into the detail.
	 */
	private String warehouseId;
	private String warehouseName;
	
	public LossPaperDetailBox(RawApplication application,Platform platform, Activity context,
			LayoutInflater inflater,
			FrameLayout globalContainer) {
		super(application, platform, context, inflater, globalContainer);
	}

	@Override
	public void initMainView() {
		// The layout is inflated before super.initMainView so the base class finds its views
		// inside this box's layout.
		boxView = inflater.inflate(R.layout.losspaperdetail_box, null);
		super.initMainView();
		
		nameTxt = (TextView) boxView.findViewById(R.id.txt_name);
		lossLibraryNumTxt = (TextView) boxView.findViewById(R.id.txt_losslibrary_num);
		lossLibraryWeightTxt = (TextView) boxView.findViewById(R.id.txt_losslibrary_weight);
		
		unitPriceTxt = (TextView) boxView.findViewById(R.id.txt_unit_price);
		totalPriceTxt = (TextView) boxView.findViewById(R.id.txt_total_price);
		priceTxt = (TextView) boxView.findViewById(R.id.txt_price);
		
		numContainer = (FrameLayout) boxView.findViewById(R.id.num_container);
		weightContainer = (FrameLayout) boxView.findViewById(R.id.weight_container);
		
		warehouseBtn = (Button) boxView.findViewById(R.id.btn_warehouse);
		lossLibraryNumBtn = (Button) boxView.findViewById(R.id.btn_losslibrary_num);
		lossLibraryWeightBtn = (Button) boxView.findViewById(R.id.btn_losslibrary_weight);
	}

	@Override
	public void initButtonEvent() {
		super.initButtonEvent();
		
		// Each listener is this box, so all three buttons are routed through onClick.
		warehouseBtn.setOnClickListener(this);
		lossLibraryNumBtn.setOnClickListener(this);
		lossLibraryWeightBtn.setOnClickListener(this);
	}

	@Override
	protected void renderRawPaperAccount() {
		if (rawInfo != null) {
			// Both rows start hidden so that a row left over from an earlier material disappears
			// when the new one lacks that unit.
			numContainer.setVisibility(View.GONE);
			weightContainer.setVisibility(View.GONE);
			
			String numAccount = null;
			String weightAccount = null;
			
			if (StringUtils.isNotBlank(rawInfo.getWeightBuyAccount())) {
				weightAccount = rawInfo.getWeightBuyAccount();
				weightContainer.setVisibility(View.VISIBLE);
				lossLibraryWeightTxt.setText(context.getString(R.string.losslibrary_weight) + "("+weightAccount+")");
				setCurrentInputBtn(lossLibraryWeightBtn);
			} else if (StringUtils.isNotBlank(rawInfo.getWeightAccount())){
				weightAccount = rawInfo.getWeightAccount();
				weightContainer.setVisibility(View.VISIBLE);
				lossLibraryWeightTxt.setText(context.getString(R.string.losslibrary_weight) + "("+weightAccount+")");
				setCurrentInputBtn(lossLibraryWeightBtn);
			}
			
			if (StringUtils.isNotBlank(rawInfo.getBuyAccount())) {
				numAccount = rawInfo.getBuyAccount();
				numContainer.setVisibility(View.VISIBLE);
				lossLibraryNumTxt.setText(context.getString(R.string.losslibrary_num) + "("+numAccount+")");
				setCurrentInputBtn(lossLibraryNumBtn);
			} else if (StringUtils.isNotBlank(rawInfo.getAccount())) {
				numAccount = rawInfo.getAccount();
				numContainer.setVisibility(View.VISIBLE);
				lossLibraryNumTxt.setText(context.getString(R.string.losslibrary_num) + "("+numAccount+")");
				setCurrentInputBtn(lossLibraryNumBtn);
			}
			
			// With both units present, the price mode picks the unit; for example a weight price
			// mode labels the unit price with the weight unit and sets STAT_WEIGHT. A price mode
			// matching neither constant leaves statType and the unit price label unchanged.
			if (weightContainer.getVisibility() == View.VISIBLE &&
					numContainer.getVisibility() == View.VISIBLE) {
				//可以选择计算方式
				if (RawInfo.PRICEMODE_WEIGHT.equals(rawInfo.getPriceMode())) {
					unitPriceTxt.setText(context.getString(R.string.unit_price) + context.getString(R.string.MULTI_000001) + weightAccount +")");
					setCurrentInputBtn(lossLibraryWeightBtn);
					statType = STAT_WEIGHT;
				} else if (RawInfo.PRICEMODE_AMOUNT.equals(rawInfo.getPriceMode())){
					unitPriceTxt.setText(context.getString(R.string.unit_price) + context.getString(R.string.MULTI_000001)+ numAccount +")");
					setCurrentInputBtn(lossLibraryNumBtn);
					statType = STAT_NUM;
				}
				
				
			} else if (weightContainer.getVisibility() == View.VISIBLE) {
				unitPriceTxt.setText(context.getString(R.string.unit_price) + context.getString(R.string.MULTI_000001)+  weightAccount +")");
				statType = STAT_WEIGHT;
			} else if (numContainer.getVisibility() == View.VISIBLE){
				unitPriceTxt.setText(context.getString(R.string.unit_price) + context.getString(R.string.MULTI_000001)+ numAccount +")");
				statType = STAT_NUM;
			}
			
		}
	}

	@Override
	public void letterInput() {
		try {
			double price = ConvertUtils.toDouble(String.valueOf(priceTxt.getText()));
			double totalPrice = 0;
			
			if (STAT_WEIGHT == statType) {
				double weight = ConvertUtils.toDouble(String.valueOf(lossLibraryWeightBtn.getText()));
				totalPrice = price * weight;
			} else if (STAT_NUM == statType) {
				double num = ConvertUtils.toDouble(String.valueOf(lossLibraryNumBtn.getText()));
				totalPrice = price * num;
			}
			
			totalPriceTxt.setText(NumberUtils.format(totalPrice));
		} catch (Throwable t) {
			
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; this one then handles only the warehouse and the two
		// quantity buttons.
		super.onClick(v);
		try {
			// A view that is not a Button raises a ClassCastException here, which goes to
			// exceptionHandler along with any other failure.
			Button btn = (Button) v;
			if (btn == warehouseBtn) {
				//选择仓库
				prepareOptionView(context.getString(R.string.warehouse), warehouseId, (short) 2);
			} else if (btn == lossLibraryNumBtn || btn == lossLibraryWeightBtn) {
				// Tapping either quantity button makes it the current input button.
				setCurrentInputBtn(btn);
			} 
		} catch(Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	@Override
	protected void renderRawPaperDetailView() {
		if (rawPaperDetail != null) {
			weightContainer.setVisibility(View.GONE);
			numContainer.setVisibility(View.GONE);
			
			String weightAccount = null;
			String numAccount = null;
			if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
				weightAccount = rawPaperDetail.getInputWeightAccount();
				weightContainer.setVisibility(View.VISIBLE);
				lossLibraryWeightTxt.setText(context.getString(R.string.losslibrary_weight) + "("+weightAccount+")");
				setCurrentInputBtn(lossLibraryWeightBtn);
			}  
			
			if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
				numAccount = rawPaperDetail.getInputAccount();
				numContainer.setVisibility(View.VISIBLE);
				lossLibraryNumTxt.setText(context.getString(R.string.losslibrary_num) + "("+numAccount+")");
				setCurrentInputBtn(lossLibraryNumBtn);
			} 
			
			if (weightContainer.getVisibility() == View.VISIBLE &&
					numContainer.getVisibility() == View.VISIBLE) {
				//可以选择计算方式
				if (RawInfo.PRICEMODE_WEIGHT.equals(rawPaperDetail.getPriceMode())) {
					unitPriceTxt.setText(context.getString(R.string.unit_price) + context.getString(R.string.MULTI_000001) + weightAccount +")");
					setCurrentInputBtn(lossLibraryWeightBtn);
					statType = STAT_WEIGHT;
				} else if (RawInfo.PRICEMODE_AMOUNT.equals(rawPaperDetail.getPriceMode())){
					unitPriceTxt.setText(context.getString(R.string.unit_price) + context.getString(R.string.MULTI_000001)+ numAccount +")");
					setCurrentInputBtn(lossLibraryNumBtn);
					statType = STAT_NUM;
				}
				
				
			} else if (weightContainer.getVisibility() == View.VISIBLE) {
				unitPriceTxt.setText(context.getString(R.string.unit_price) + context.getString(R.string.MULTI_000001)+  weightAccount +")");
				statType = STAT_WEIGHT;
			} else if (numContainer.getVisibility() == View.VISIBLE){
				unitPriceTxt.setText(context.getString(R.string.unit_price) + context.getString(R.string.MULTI_000001)+ numAccount +")");
				statType = STAT_NUM;
			}
			
			warehouseId = rawPaperDetail.getToWarehouseId();
			warehouseName = rawPaperDetail.getToWarehouseName();
			
			nameTxt.setText(rawPaperDetail.getName());
			warehouseBtn.setText(rawPaperDetail.getToWarehouseName());
			// Quantity is formatted with format and weight, price and total with format2.
			lossLibraryNumBtn.setText(NumberUtils.format(rawPaperDetail.getInputQuantity()));
			lossLibraryWeightBtn.setText(NumberUtils.format2(rawPaperDetail.getInputWeightQuantity()));
			priceTxt.setText(NumberUtils.format2(rawPaperDetail.getPrice()));
			totalPriceTxt.setText(NumberUtils.format2(rawPaperDetail.getTotalPrice()));
		}

	}
	
	@Override
	public void confirmInput() {
	}

	@Override
	protected void initRawpaperDetailData(RawPaper rawPaper, RawInfo rawInfo) {
		rawPaperDetail.setKind(RawPaper.RAWPAPER_LOSE);
		rawPaperDetail.setAccount(rawInfo.getAccount());
		// Like the render methods, this fallback tests for blank, so an empty purchase unit gives
		// way to the base unit.
		rawPaperDetail.setInputAccount(StringUtils.isNotBlank(rawInfo.getBuyAccount()) ? rawInfo.getBuyAccount() : rawInfo.getAccount());
		rawPaperDetail.setWeightAccount(rawInfo.getWeightAccount());
		rawPaperDetail.setInputWeightAccount(StringUtils.isNotBlank(rawInfo.getWeightBuyAccount()) ? rawInfo.getWeightBuyAccount() : rawInfo.getWeightAccount());
		rawPaperDetail.setWeightConvertRatio(rawInfo.getWeightBuyConvertRatio() != null ? rawInfo.getWeightBuyConvertRatio().doubleValue() : 1.0 );
		rawPaperDetail.setConvertRatio(rawInfo.getBuyConvertRatio() != null ? rawInfo.getBuyConvertRatio().doubleValue() : 1.0);
		// All amounts start at zero, so a new line opens empty apart from the current price.
		rawPaperDetail.setInputQuantity(0.0);
		rawPaperDetail.setInputWeightQuantity(0.0);
		rawPaperDetail.setQuantity(0.0);
		rawPaperDetail.setWeightQuantity(0.0);
        rawPaperDetail.setPriceMode(rawInfo.getPriceMode());
        
        rawPaperDetail.setName(rawInfo.getName());
        rawPaperDetail.setPaperId(rawPaper.getId());
        rawPaperDetail.setPrice(rawInfo.getCurrPrice());
        rawPaperDetail.setTotalPrice(0.0);
        rawPaperDetail.setRawId(rawInfo.getId());
        
        rawPaperDetail.setToWarehouseId(rawPaper.getWarehouseId());
        rawPaperDetail.setToWarehouseName(rawPaper.getToRWName());
        
        // renderRawPaperAccount reads the inherited rawInfo field, not this method's parameter;
        // the detail view then overwrites the rows from the detail just filled, and resetView
        // picks the input button last.
        renderRawPaperAccount();
        renderRawPaperDetailView();
        resetView();
	}
	
	@Override
	protected boolean validateRawPaperDetail() {
		String inputNumStr =  String.valueOf(lossLibraryNumBtn.getText());
		String inputWeightStr =  String.valueOf(lossLibraryWeightBtn.getText());
		String inputPriceStr =  String.valueOf(priceTxt.getText());
		String inputTotalPriceStr =  String.valueOf(totalPriceTxt.getText());
        
		Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));
		Assert.notNull(rawPaperDetail, context.getString(R.string.paper_not_empty_tip));
		Assert.notNull(warehouseId, context.getString(R.string.select_warehouse_tip));
		Assert.isNumber(inputNumStr, context.getString(R.string.input_valid_num_tip));
		Assert.isNumber(inputWeightStr, context.getString(R.string.input_valid_num_tip));
		
		double inputNum = ConvertUtils.toDouble(inputNumStr);
		double inputWeight = ConvertUtils.toDouble(inputWeightStr);
		double inputPrice = ConvertUtils.toDouble(inputPriceStr);
		double inputTotalPrice = ConvertUtils.toDouble(inputTotalPriceStr);
		
		// The ideal amounts take the detail's previous input amounts, so they must be copied
		// before the new inputs overwrite them.
		rawPaperDetail.setIdealWeightQuantity(rawPaperDetail.getInputWeightQuantity());
		rawPaperDetail.setIdealQuantity(rawPaperDetail.getInputQuantity());
		
		rawPaperDetail.setToWarehouseId(warehouseId);
		rawPaperDetail.setToWarehouseName(warehouseName);
		
		rawPaperDetail.setInputQuantity(inputNum);
		rawPaperDetail.setInputWeightQuantity(inputWeight);
		// Input amounts become base amounts through the ratios; for example, a ratio of 12 and an
		// input of 3 store a quantity of 36.
		rawPaperDetail.setQuantity(rawPaperDetail.getConvertRatio() * inputNum);
		rawPaperDetail.setWeightQuantity(rawPaperDetail.getWeightConvertRatio() * inputWeight);
		rawPaperDetail.setPrice(inputPrice);
		rawPaperDetail.setTotalPrice(inputTotalPrice);
		return true;
	}

	@Override
	public void finishSelect(NameItemVO data) {
		if (data != null) {
			warehouseId = data.getId();
			warehouseName = data.getName();
			warehouseBtn.setText(warehouseName);
		}
		
	}

	@Override
	protected void resetView() {
		if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())
				|| StringUtils.isNotBlank(rawPaperDetail.getWeightAccount())) {
			setCurrentInputBtn(lossLibraryWeightBtn);
		}
		
		if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())
				|| StringUtils.isNotBlank(rawPaperDetail.getAccount())) {
			setCurrentInputBtn(lossLibraryNumBtn);
		}

	}

}
