/*
 * Edits one material line of a transfer paper, including its quantity and weight inputs, unit
 * price and total, on top of RawPaperDetailBox. initRawpaperDetailData seeds rawPaperDetail from
 * the paper and the material, zeroing the amounts and defaulting both conversion ratios to 1.0,
 * then renders the view. The render methods show the number and weight rows only when a unit name
 * exists for them, and they set statType, which letterInput uses to choose the amount that
 * multiplies the unit price. validateRawPaperDetail reads the buttons back, converts input amounts
 * into stored quantities through the ratios and keeps the previous inputs as ideal amounts.
 */
package com.elnolin.rerp.rawbook.allocpaper.box;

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
 * 原料调拨单详细框
 *
 */
public class AllocPaperDetailBox extends RawPaperDetailBox {

	/**
	 ** 原料名
	 */
	private TextView nameTxt;
	
	/**
	 ** 调拨库存数量文本框
	 */
	private TextView allocLibraryNumTxt;
	
	/**
	 ** 调拨库存数量按钮
	 */
	private Button allocLibraryNumBtn;
	
	/**
	 ** 调拨库存重量按钮
	 */
	private Button allocLibraryWeightBtn;
	
	/**
	 ** 调拨库存重量文本框
	 */	
	private TextView allocLibraryWeightTxt;
	
	/**
	 ** 单价文本框
	 */
	private TextView priceTxt;

	/**
	 ** 库房ID
	 */
	private String warehouseId;

	/**
	 * Filled only by finishSelect, together with warehouseId.
	 */
	private String warehouseName;
	
	/**
	 ** 数量容器
	 */
	private FrameLayout numContainer;
	
	/**
	 ** 重量容器
	 */
	private FrameLayout weightContainer;
	
	/**
	 ** 单位单价文本框
	 */
	private TextView unitPriceTxt;
	
	/**
	 ** 实际总价文本框
	 */
	private TextView totalPriceTxt;
	
	public AllocPaperDetailBox(RawApplication application,Platform platform,Activity context,LayoutInflater inflater,FrameLayout globalContainer) {
		super(application,platform,context,inflater,globalContainer);
	}
	
	@Override
	public void initMainView() {
		// The layout is inflated into boxView before the base initMainView runs, and the lookups
		// below read from it.
		boxView = inflater.inflate(R.layout.allocpaperdetail_box, null);
		super.initMainView();
		nameTxt = (TextView) boxView.findViewById(R.id.txt_name);
		allocLibraryNumTxt = (TextView) boxView.findViewById(R.id.txt_alloclibrary_num);
		allocLibraryWeightTxt = (TextView) boxView.findViewById(R.id.txt_alloclibrary_weight);
		allocLibraryNumBtn = (Button) boxView.findViewById(R.id.btn_alloclibrary_num);
		allocLibraryWeightBtn = (Button) boxView.findViewById(R.id.btn_alloclibrary_weight);
		priceTxt = (TextView) boxView.findViewById(R.id.txt_price);
		numContainer = (FrameLayout) boxView.findViewById(R.id.num_container);
		weightContainer = (FrameLayout) boxView.findViewById(R.id.weight_container);
		unitPriceTxt = (TextView) boxView.findViewById(R.id.txt_unit_price);
		totalPriceTxt = (TextView) boxView.findViewById(R.id.txt_total_price);
	}
	
	@Override
	protected void initButtonEvent() {
		super.initButtonEvent();
		allocLibraryNumBtn.setOnClickListener(this);
		allocLibraryWeightBtn.setOnClickListener(this);
	}

	@Override
	protected void renderRawPaperAccount() {
		// Both rows start hidden, and each is shown only if the material has a unit name for it,
		// with the buy unit preferred over the base unit. For example, a blank weight buy unit
		// with a weight unit set shows the weight row labelled with the weight unit.
		if(rawInfo != null) {
			numContainer.setVisibility(View.GONE);
			weightContainer.setVisibility(View.GONE);
			String numAccount = null;
			String weightAccount = null;
			if(StringUtils.isNotBlank(rawInfo.getWeightBuyAccount())) {
				weightAccount = rawInfo.getWeightBuyAccount();
				weightContainer.setVisibility(View.VISIBLE);
				allocLibraryWeightTxt.setText(new StringBuilder().append(context.getString(R.string.alloclibrary_weight)).append("(").append(weightAccount).append(")").toString());
				setCurrentInputBtn(allocLibraryWeightBtn);
			}else if(StringUtils.isNotBlank(rawInfo.getWeightAccount())) {
				weightAccount = rawInfo.getWeightAccount();
				weightContainer.setVisibility(View.VISIBLE);
				allocLibraryWeightTxt.setText(new StringBuilder().append(context.getString(R.string.alloclibrary_weight)).append("(").append(weightAccount).append(")").toString());
				setCurrentInputBtn(allocLibraryWeightBtn);
			}

			// When both rows show, the number button is set after the weight button; the
			// price-mode block below may set it again.
			if(StringUtils.isNotBlank(rawInfo.getBuyAccount())) {
				numAccount = rawInfo.getBuyAccount();
				numContainer.setVisibility(View.VISIBLE);
				allocLibraryNumTxt.setText(new StringBuilder().append(context.getString(R.string.alloclibrary_num)).append("(").append(numAccount).append(")").toString());
				setCurrentInputBtn(allocLibraryNumBtn);
			}else if(StringUtils.isNotBlank(rawInfo.getAccount())) {
				numAccount = rawInfo.getAccount();
				numContainer.setVisibility(View.VISIBLE);
				allocLibraryNumTxt.setText(new StringBuilder().append(context.getString(R.string.alloclibrary_num)).append("(").append(numAccount).append(")").toString());
				setCurrentInputBtn(allocLibraryNumBtn);
			}
			//单价金额自动计算
			if(weightContainer.getVisibility() == View.VISIBLE && numContainer.getVisibility() == View.VISIBLE) {
				if(RawInfo.PRICEMODE_WEIGHT.equals(rawInfo.getPriceMode())) {
					unitPriceTxt.setText(new StringBuilder().append(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
					setCurrentInputBtn(allocLibraryWeightBtn);
					statType = STAT_WEIGHT;
				}else if(RawInfo.PRICEMODE_AMOUNT.equals(rawInfo.getPriceMode())) {
					unitPriceTxt.setText(new StringBuilder().append(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
					setCurrentInputBtn(allocLibraryNumBtn);
					statType = STAT_NUM;
				}
			}else if(weightContainer.getVisibility() == View.VISIBLE) {
				unitPriceTxt.setText(new StringBuilder().append(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
				statType = STAT_WEIGHT;
			}else if(numContainer.getVisibility() == View.VISIBLE) {
				unitPriceTxt.setText(new StringBuilder().append(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
				statType = STAT_NUM;				
			}
		}
	}

	@Override
	public void confirmInput() {return;}

	
	@Override
    public void letterInput() {
		try {
			double totalPrice = 0;
			double unitPrice = ConvertUtils.toDouble(String.valueOf(priceTxt.getText()));
			if(STAT_WEIGHT==statType) {
				double weight = ConvertUtils.toDouble(String.valueOf(allocLibraryWeightBtn.getText()));
				totalPrice = unitPrice * weight;
			} else if(STAT_NUM == statType) {
				double num = ConvertUtils.toDouble(String.valueOf(allocLibraryNumBtn.getText()));
				totalPrice = unitPrice * num;
			}
			totalPriceTxt.setText(NumberUtils.format(totalPrice));
		}catch(Throwable t) {}
    }

	@Override
	protected void initRawpaperDetailData(RawPaper rawPaper, RawInfo rawInfo) {
		// The input units use the buy units when set and fall back to the base units; a null ratio
		// becomes 1.0, so an input amount then maps one to one onto the stored quantity.
		rawPaperDetail.setKind(RawPaper.RAWPAPER_GET);
		rawPaperDetail.setAccount(rawInfo.getAccount());
		rawPaperDetail.setInputAccount(StringUtils.isNotBlank(rawInfo.getBuyAccount())?rawInfo.getBuyAccount():rawInfo.getAccount());
		rawPaperDetail.setWeightAccount(rawInfo.getWeightAccount());
		rawPaperDetail.setInputWeightAccount(StringUtils.isNotBlank(rawInfo.getWeightBuyAccount())?rawInfo.getWeightBuyAccount():rawInfo.getWeightAccount());
		rawPaperDetail.setWeightConvertRatio(rawInfo.getWeightBuyConvertRatio()!=null?rawInfo.getWeightBuyConvertRatio():1.0);
		rawPaperDetail.setConvertRatio(rawInfo.getBuyConvertRatio()!=null?rawInfo.getBuyConvertRatio():1.0);
		// All amounts and the total start at zero, while the price comes from the material's
		// current price.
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
		// The source and target warehouses are copied from the paper, so the line follows the
		// paper's choice.
		rawPaperDetail.setToWarehouseId(rawPaper.getWarehouseId());
		rawPaperDetail.setFromWarehouseId(rawPaper.getFromWarehouseId());
		rawPaperDetail.setToWarehouseName(rawPaper.getToRWName());
		// Order matters: the account layout is drawn first, renderRawPaperDetailView then redraws
		// the rows and fills the values from rawPaperDetail, and resetView runs last to set the
		// input button.
		renderRawPaperAccount();
		renderRawPaperDetailView();
		resetView();
	}

	@Override
    public void onClick(View v) {
		super.onClick(v);
		try {
			// After the base handler runs, either amount button becomes the current input target;
			// a view that is not a Button throws on the cast and is passed to the exception
			// handler.
			Button btn = (Button)v;
			if (btn == allocLibraryNumBtn || btn == allocLibraryWeightBtn) {
                setCurrentInputBtn(btn);
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
    }

	@Override
	protected void renderRawPaperDetailView() {
		if(rawPaperDetail != null) {
			// Uses the same row logic as renderRawPaperAccount, but it is driven by the input
			// units saved on rawPaperDetail rather than by the material, so a stored line shows
			// the units it was entered in.
			weightContainer.setVisibility(View.GONE);
			numContainer.setVisibility(View.GONE);
			String numAccount = null;
			String weightAccount = null;
			if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())) {
				weightAccount = rawPaperDetail.getInputWeightAccount();
				weightContainer.setVisibility(View.VISIBLE);
				allocLibraryWeightTxt.setText(new StringBuilder().append(context.getString(R.string.alloclibrary_weight))
						.append("(").append(weightAccount).append(")").toString());
				setCurrentInputBtn(allocLibraryWeightBtn);
			}
			if(StringUtils.isNotBlank(rawPaperDetail.getInputAccount())) {
				numAccount = rawPaperDetail.getInputAccount();
				numContainer.setVisibility(View.VISIBLE);
				allocLibraryNumTxt.setText(new StringBuilder().append(context.getString(R.string.alloclibrary_num)).append("(").append(numAccount).append(")").toString());
				setCurrentInputBtn(allocLibraryNumBtn);
			}
			//单价金额取值
			if(weightContainer.getVisibility() == View.VISIBLE && numContainer.getVisibility() == View.VISIBLE) {
                if (RawInfo.PRICEMODE_WEIGHT.equals(rawPaperDetail.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder().append(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                    setCurrentInputBtn(allocLibraryWeightBtn);
                    statType = STAT_WEIGHT;
                } else if (RawInfo.PRICEMODE_AMOUNT.equals(rawPaperDetail.getPriceMode())) {
                    unitPriceTxt.setText(new StringBuilder().append(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                    setCurrentInputBtn(allocLibraryNumBtn);
                    statType = STAT_NUM;
                }
            }else if(weightContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder().append(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(weightAccount).append(")").toString());
                statType = STAT_WEIGHT;
            }else if(numContainer.getVisibility() == View.VISIBLE) {
                unitPriceTxt.setText(new StringBuilder().append(context.getString(R.string.unit_price)).append(context.getString(R.string.MULTI_000001)).append(numAccount).append(")").toString());
                statType = STAT_NUM;
			}
		}
		// The number is shown with NumberUtils.format, and weight, price and total with format2;
		// warehouseId follows the line's target warehouse.
		warehouseId = rawPaperDetail.getToWarehouseId();
		nameTxt.setText(rawPaperDetail.getName());
		allocLibraryNumBtn.setText(NumberUtils.format(rawPaperDetail.getInputQuantity()));
		allocLibraryWeightBtn.setText(NumberUtils.format2(rawPaperDetail.getInputWeightQuantity()));
		priceTxt.setText(NumberUtils.format2(rawPaperDetail.getPrice()));
		totalPriceTxt.setText(NumberUtils.format2(rawPaperDetail.getTotalPrice()));
	}

	@Override
	protected boolean validateRawPaperDetail() {
		String inputNumStr = String.valueOf(allocLibraryNumBtn.getText());
		String inputWeightStr = String.valueOf(allocLibraryWeightBtn.getText());
		String inputPriceStr = String.valueOf(priceTxt.getText());
		String inputTotalPriceStr = String.valueOf(totalPriceTxt.getText());
		// Only the two amount fields are checked as numbers; price and total are converted from
		// their text views as they stand.
		Assert.isNumber(inputNumStr,context.getString(R.string.input_valid_num_tip));
		Assert.isNumber(inputWeightStr,context.getString(R.string.input_valid_num_tip));
		double inputNum = ConvertUtils.toDouble(inputNumStr);
		double inputWeight = ConvertUtils.toDouble(inputWeightStr);
		double inputPrice = ConvertUtils.toDouble(inputPriceStr);
		double inputTotalPrice = ConvertUtils.toDouble(inputTotalPriceStr);
		// The previous input amounts are kept as ideal amounts before the new ones overwrite them.
		rawPaperDetail.setIdealWeightQuantity(rawPaperDetail.getInputWeightQuantity());
		rawPaperDetail.setIdealQuantity(rawPaperDetail.getInputQuantity());
		rawPaperDetail.setInputQuantity(inputNum);
		rawPaperDetail.setInputWeightQuantity(inputWeight);
		// Stored quantities are the input amounts times the conversion ratios. For example, ratio
		// 12 and input 3 give quantity 36, while the default ratio 1.0 keeps input 3 as 3.
		rawPaperDetail.setQuantity(rawPaperDetail.getConvertRatio()*inputNum);
		rawPaperDetail.setWeightQuantity(rawPaperDetail.getWeightConvertRatio()*inputWeight);
		rawPaperDetail.setPrice(inputPrice);
		rawPaperDetail.setTotalPrice(inputTotalPrice);
		// Returns true whenever the assertions above let execution reach this point.
		return true;
	}

	@Override
	protected void resetView() {
		// Weight is checked first and number second, so a line with both kinds of unit sets the
		// number button last.
		if(StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount()) || StringUtils.isNotBlank(rawPaperDetail.getWeightAccount()) ) {
			setCurrentInputBtn(allocLibraryWeightBtn);
		}
		if(StringUtils.isNotBlank(rawPaperDetail.getInputAccount())||StringUtils.isNotBlank(rawPaperDetail.getAccount())) {
			setCurrentInputBtn(allocLibraryNumBtn);
		}
	}

	@Override
	public void finishSelect(NameItemVO data) {
		// A null choice leaves the stored warehouse unchanged; only these fields change, not any
		// view.
		if(data != null) {
			warehouseId = data.getId();
			warehouseName = data.getName();
		}
	}
}
