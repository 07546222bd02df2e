/*
 * Drives the entry form for one line of a change paper. It shows a raw item's number and weight
 * units, collects the quantities, unit price and total, a destination warehouse and an add or
 * reduce change type, and writes them into the inherited rawPaperDetail. initRawpaperDetailData
 * seeds the detail from a RawInfo and the paper, then renders it. Button clicks open option
 * pickers whose results come back through finishSelect, steered by optionType. statType is chosen
 * while rendering and decides whether letterInput multiplies the price by the weight or by the
 * number, and validateRawPaperDetail copies the on-screen values back, storing a reduce type as
 * negative quantities.
 */
package com.elnolin.rerp.rawbook.changepaper.box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.core.utils.ConvertUtils;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.raw.Constants;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.rawpaper.box.RawPaperDetailBox;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.NumberUtils;
import com.elnolin.rerp.vo.NameItemVO;

import org.apache.commons.lang3.StringUtils;

public class ChangePaperDetailBox extends RawPaperDetailBox {
	/**
	 * Values of optionType; they tell finishSelect whether a picked item is a warehouse or a
	 * change type.
	 */
	private static final short WAREHOUSE_OPTION = 1;
	private static final short CHANGE_TYPE = 2;
	private short optionType = WAREHOUSE_OPTION;
	private String warehouseId;
	private String warehouseName;
	private TextView nameTxt;
	private TextView changeLibraryNumTxt;
	private TextView changeLibraryWeightTxt;
	private TextView priceTxt;
	private TextView unitPriceTxt;
	private Button warehouseBtn;
	private Button changeLibraryNumBtn;
	private Button changeLibraryWeightBtn;
	private Button changeTypeBtn;
	private TextView totalPriceTxt;
	/**
	 * finishSelect sets typeId and writes it to rawPaperDetail at the same time;
	 * renderRawPaperDetailView sets only the detail's type id, from the quantity sign, and leaves
	 * this field alone.
	 */
	private String typeId;
	private String typeName;
	private FrameLayout numContainer;
	private FrameLayout weightContainer;

	public ChangePaperDetailBox(RawApplication application, Platform platform,
			Activity context, LayoutInflater inflater,
			FrameLayout globalContainer) {
		super(application, platform, context, inflater, globalContainer);
	}

	public void initMainView() {
		// The layout is inflated before the super call, so boxView already holds it when the
		// parent's initMainView runs.
		boxView = inflater.inflate(R.layout.changepaper_detail_box, null);
		super.initMainView();
		nameTxt = (TextView) boxView.findViewById(R.id.txt_name);
		changeLibraryNumTxt = (TextView) boxView
				.findViewById(R.id.txt_change_library_num);
		changeLibraryWeightTxt = (TextView) boxView
				.findViewById(R.id.txt_change_library_weight);
		priceTxt = (TextView) boxView.findViewById(R.id.txt_price);
		warehouseBtn = (Button) boxView.findViewById(R.id.btn_warehouse);
		changeLibraryNumBtn = (Button) boxView
				.findViewById(R.id.btn_change_num);
		changeLibraryWeightBtn = (Button) boxView
				.findViewById(R.id.btn_change_weight);
		changeTypeBtn = (Button) boxView.findViewById(R.id.btn_change_type);
		unitPriceTxt = (TextView) boxView.findViewById(R.id.txt_unit_price);
		totalPriceTxt = (TextView) boxView.findViewById(R.id.txt_total_price);
		this.numContainer = (FrameLayout) boxView
				.findViewById(R.id.num_container);
		this.weightContainer = (FrameLayout) boxView
				.findViewById(R.id.weight_container);

	}

	protected void initButtonEvent() {
		// All four extra buttons route to this box's onClick, which calls the parent's handler
		// first.
		super.initButtonEvent();
		this.warehouseBtn.setOnClickListener(this);
		this.changeLibraryNumBtn.setOnClickListener(this);
		this.changeLibraryWeightBtn.setOnClickListener(this);
		this.changeTypeBtn.setOnClickListener(this);
	}

	/**
	 * Works from the RawInfo's units: for each measure the buy unit wins over the base unit, and
	 * the measure's row is shown only when one of them is non-blank. For example, a blank weight
	 * buy unit, a weight unit of kg and a buy unit of box show both rows and label the buttons
	 * with (kg) and (box); with the weight price mode, the unit price label then names kg and
	 * statType becomes STAT_WEIGHT.
	 */
	protected void renderRawPaperAccount() {
		if (rawInfo != null) {
			// Both rows are hidden first, so a unit left over from an earlier item does not keep
			// its row visible.
			weightContainer.setVisibility(View.GONE);
			numContainer.setVisibility(View.GONE);
			String weightAccount = null;
			String numAccount = null;
			if (StringUtils.isNotBlank(rawInfo.getWeightBuyAccount())) {
				weightAccount = rawInfo.getWeightBuyAccount();
				weightContainer.setVisibility(View.VISIBLE);
				changeLibraryWeightBtn.setText(context
						.getString(R.string.changelibrary_weight)
						+ "(" + weightAccount + ")");
				setCurrentInputBtn(changeLibraryWeightBtn);
			} else if (StringUtils.isNotBlank(rawInfo.getWeightAccount())) {
				weightAccount = rawInfo.getWeightAccount();
				weightContainer.setVisibility(View.VISIBLE);
				changeLibraryWeightBtn.setText(context
						.getString(R.string.changelibrary_weight)
						+ "(" + weightAccount + ")");
				setCurrentInputBtn(changeLibraryWeightBtn);
			}

			if (StringUtils.isNotBlank(rawInfo.getBuyAccount())) {
				numAccount = rawInfo.getBuyAccount();
				numContainer.setVisibility(View.VISIBLE);
				changeLibraryNumBtn.setText(context
						.getString(R.string.changelibrary_num)
						+ "(" + numAccount + ")");
				setCurrentInputBtn(changeLibraryNumBtn);
			} else if (StringUtils.isNotBlank(rawInfo.getAccount())) {
				numAccount = rawInfo.getAccount();
				numContainer.setVisibility(View.VISIBLE);
				changeLibraryNumBtn.setText(context
						.getString(R.string.changelibrary_num)
						+ "(" + numAccount + ")");
				setCurrentInputBtn(changeLibraryNumBtn);
			}
			// With both measures shown, the price mode picks the one the unit price refers to; a
			// price mode matching neither leaves the unit price label and statType as they were.
			if (weightContainer.getVisibility() == View.VISIBLE
					&& numContainer.getVisibility() == View.VISIBLE) {
				if (RawInfo.PRICEMODE_WEIGHT.equals(rawInfo.getPriceMode())) {
					unitPriceTxt.setText(context
							.getString(R.string.unit_price)
							+ context.getString(R.string.MULTI_000001)
							+ weightAccount + ")");
					setCurrentInputBtn(changeLibraryWeightBtn);
					statType = STAT_WEIGHT;
				} else if (RawInfo.PRICEMODE_AMOUNT.equals(rawInfo
						.getPriceMode())) {
					unitPriceTxt.setText(context
							.getString(R.string.unit_price)
							+ context.getString(R.string.MULTI_000001)
							+ numAccount + ")");
					setCurrentInputBtn(changeLibraryNumBtn);
					statType = STAT_NUM;
				}
			} else if (weightContainer.getVisibility() == View.VISIBLE) {
				unitPriceTxt.setText(context.getString(R.string.unit_price)
						+ context.getString(R.string.MULTI_000001)
						+ weightAccount + ")");
				statType = STAT_WEIGHT;
			} else if (numContainer.getVisibility() == View.VISIBLE) {
				unitPriceTxt.setText(context.getString(R.string.unit_price)
						+ context.getString(R.string.MULTI_000001) + numAccount
						+ ")");
				statType = STAT_NUM;
			}
		}
	}

	/**
	 * The total is the unit price times the weight or the number, as statType says; e.g. a price
	 * of 2.5 and a weight of 4 give 10. If statType is neither value, the total shown is 0.
	 */
	public void letterInput() {
		try {
			double totalPrice = 0.0d;
			double unitPrice = ConvertUtils.toDouble(String.valueOf(priceTxt
					.getText()));
			if (STAT_WEIGHT == statType) {
				double weight = ConvertUtils.toDouble(String
						.valueOf(changeLibraryWeightBtn.getText()));
				totalPrice = unitPrice * weight;
			} else if (STAT_NUM == statType) {
				double num = ConvertUtils.toDouble(String
						.valueOf(changeLibraryNumBtn.getText()));
				totalPrice = unitPrice * num;
			}
			totalPriceTxt.setText(NumberUtils.format(totalPrice));
		} catch (Throwable t) {
			return;
		}
	}

	/**
	 * Starts a fresh change line. Input units prefer the buy units, and convert ratios fall back
	 * to 1.0 when the buy ratio is null. Every quantity and the total start at 0, the price is the
	 * item's current price, and the destination warehouse comes from the paper.
	 */
	protected void initRawpaperDetailData(RawPaper rawPaper, RawInfo rawInfo) {
		rawPaperDetail.setKind(RawPaper.RAWPAPER_CHANGE);
		rawPaperDetail.setAccount(rawInfo.getAccount());
		rawPaperDetail
				.setInputAccount(StringUtils.isNotBlank(rawInfo.getBuyAccount()) ? rawInfo
						.getBuyAccount() : rawInfo.getAccount());
		rawPaperDetail.setWeightAccount(rawInfo.getWeightAccount());
		rawPaperDetail
				.setInputWeightAccount(StringUtils.isNotBlank(rawInfo.getWeightBuyAccount()) ? rawInfo
						.getWeightBuyAccount() : rawInfo.getWeightAccount());
		rawPaperDetail
				.setWeightConvertRatio(rawInfo.getWeightBuyConvertRatio() != null ? rawInfo
						.getWeightBuyConvertRatio() : 1.0d);
		rawPaperDetail
				.setConvertRatio(rawInfo.getBuyConvertRatio() != null ? rawInfo
						.getBuyConvertRatio() : 1.0d);
		rawPaperDetail.setInputQuantity(0.0d);
		rawPaperDetail.setInputWeightQuantity(0.0d);
		rawPaperDetail.setQuantity(0.0d);
		rawPaperDetail.setWeightQuantity(0.0d);
		rawPaperDetail.setPriceMode(rawInfo.getPriceMode());
		rawPaperDetail.setName(rawInfo.getName());
		rawPaperDetail.setPaperId(rawPaper.getId());
		rawPaperDetail.setPrice(rawInfo.getCurrPrice());
		rawPaperDetail.setTotalPrice(0.0d);
		rawPaperDetail.setRawId(rawInfo.getId());
		rawPaperDetail.setToWarehouseId(rawPaper.getWarehouseId());
		rawPaperDetail.setToWarehouseName(rawPaper.getToRWName());
		// Rendering order matters: renderRawPaperDetailView reads the values just set, including
		// the zero quantities that make the change type start as add, and resetView then picks the
		// input button.
		renderRawPaperAccount();
		renderRawPaperDetailView();
		resetView();
	}

	public void confirmInput() {
	}

	public void onClick(View v) {
		super.onClick(v);
		try {
			// A view that is not a Button fails this cast and goes to the exception handler like
			// any other error.
			Button btn = (Button) v;
			if (btn == warehouseBtn) {
				// optionType is set before the picker opens, so finishSelect knows where the
				// chosen item belongs.
				optionType = WAREHOUSE_OPTION;
				prepareOptionView(context.getString(R.string.warehouse),
						warehouseId, (short) 2);
			} else if (btn == changeLibraryNumBtn
					|| btn == changeLibraryWeightBtn) {
				setCurrentInputBtn(btn);
			} else if (btn == changeTypeBtn) {
				prepareChangeTypeData();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * The option box reports back to this box, and the current typeId is passed along as the
	 * present selection.
	 */
	private void prepareChangeTypeData() {
		optionType = CHANGE_TYPE;
		optionBox.init(this);
		optionBox.initDataView(Constants.changeType, String.valueOf(typeId),
				context.getString(R.string.raw_consumption_unit));
		optionBox.show();
	}

	/**
	 * A null selection is ignored. The warehouse choice stays in this box until
	 * validateRawPaperDetail copies it into the detail. The type id goes into the detail at once,
	 * where validation reads it to choose the sign.
	 */
	public void finishSelect(NameItemVO data) {
		if (data != null) {
			if (optionType == WAREHOUSE_OPTION) {
				warehouseId = data.getId();
				warehouseName = data.getName();
				warehouseBtn.setText(warehouseName);
			} else if (optionType == CHANGE_TYPE) {
				typeId = data.getId();
				typeName = data.getName();
				rawPaperDetail.setTypeId(typeId);
				changeTypeBtn.setText(typeName);
			}
		}
	}

	/**
	 * Reads the quantities from the button texts and the prices from the text views. Both the
	 * number and the weight text must be numeric, even when only one row is shown. A type id of 2
	 * stores the quantities as negatives; e.g. 5 in a unit with convert ratio 12 becomes an input
	 * quantity of -5 and a quantity of -60. Returns true whenever it gets past the checks.
	 */
	protected boolean validateRawPaperDetail() {
		String inputNumStr = String.valueOf(changeLibraryNumBtn.getText());
		String inputWeightStr = String.valueOf(changeLibraryWeightBtn
				.getText());
		String inputPriceStr = String.valueOf(priceTxt.getText());
		String inputTotalPriceStr = String.valueOf(totalPriceTxt.getText());
		Assert.notNull(rawPaperDetail,
				context.getString(R.string.paper_not_empty_tip));
		Assert.notNull(rawPaperDetail,
				context.getString(R.string.paper_not_empty_tip));
		Assert.notNull(warehouseId,
				context.getString(R.string.select_warehouse_tip));
		Assert.isNumber(inputNumStr,
				context.getString(R.string.input_valid_num_tip));
		Assert.isNumber(inputWeightStr,
				context.getString(R.string.input_valid_num_tip));
		double inputNum = ConvertUtils.toDouble(inputNumStr);
		double inputWeight = ConvertUtils.toDouble(inputWeightStr);
		double inputPrice = ConvertUtils.toDouble(inputPriceStr);
		double inputTotalPrice = ConvertUtils.toDouble(inputTotalPriceStr);

		if (rawPaperDetail.getTypeId().equals("2")) {
			inputNum = -inputNum;
			inputWeight = -inputWeight;
		}
		// The ideal quantities take the input quantities stored before this call, so these two
		// lines must stay ahead of the setters that overwrite them.
		rawPaperDetail.setIdealWeightQuantity(rawPaperDetail
				.getInputWeightQuantity());// 实际为理论
		rawPaperDetail.setIdealQuantity(rawPaperDetail.getInputQuantity());// 实际为理论
		rawPaperDetail.setToWarehouseId(warehouseId);
		rawPaperDetail.setToWarehouseName(warehouseName);
		rawPaperDetail.setInputQuantity(inputNum);
		rawPaperDetail.setInputWeightQuantity(inputWeight);
		// The quantity in base units is the input quantity times the convert ratio; the weight
		// follows the same rule with its own ratio.
		rawPaperDetail
				.setQuantity(rawPaperDetail.getConvertRatio() * inputNum);
		rawPaperDetail.setWeightQuantity(rawPaperDetail
				.getWeightConvertRatio() * inputWeight);
		rawPaperDetail.setPrice(inputPrice);
		rawPaperDetail.setTotalPrice(inputTotalPrice);
		return true;
	}

	/**
	 * Shows a detail line. Units come only from the detail's input units and fill the label text
	 * views rather than the buttons, and statType is chosen as in renderRawPaperAccount.
	 */
	protected void renderRawPaperDetailView() {
		if (rawPaperDetail != null) {

			weightContainer.setVisibility(View.GONE);
			numContainer.setVisibility(View.GONE);
			String weightAccount = null;
			String numAccount = null;

			if (StringUtils.isNotBlank(rawPaperDetail
					.getInputWeightAccount())) {
				weightAccount = rawPaperDetail.getInputWeightAccount();
				weightContainer.setVisibility(View.VISIBLE);
				changeLibraryWeightTxt.setText(context
						.getString(R.string.changelibrary_weight)
						+ "(" + weightAccount + ")");
				setCurrentInputBtn(changeLibraryWeightBtn);
			}

			if (StringUtils.isNotBlank(rawPaperDetail
					.getInputAccount())) {
				numAccount = rawPaperDetail.getInputAccount();
				numContainer.setVisibility(View.VISIBLE);
				changeLibraryNumTxt.setText(context
						.getString(R.string.changelibrary_num)
						+ "(" + numAccount + ")");
				setCurrentInputBtn(changeLibraryNumBtn);
			}

			if (weightContainer.getVisibility() == View.VISIBLE
					&& numContainer.getVisibility() == View.VISIBLE) {
				if (RawInfo.PRICEMODE_WEIGHT.equals(rawPaperDetail
						.getPriceMode())) {
					unitPriceTxt.setText(context
							.getString(R.string.unit_price)
							+ context.getString(R.string.MULTI_000001)
							+ weightAccount + ")");
					setCurrentInputBtn(changeLibraryWeightBtn);
					statType = STAT_WEIGHT;
				} else if (RawInfo.PRICEMODE_AMOUNT.equals(rawPaperDetail
						.getPriceMode())) {
					unitPriceTxt.setText(context
							.getString(R.string.unit_price)
							+ context.getString(R.string.MULTI_000001)
							+ numAccount + ")");
					setCurrentInputBtn(changeLibraryNumBtn);
					statType = STAT_NUM;
				}
			} else if (weightContainer.getVisibility() == View.VISIBLE) {
				unitPriceTxt.setText(context.getString(R.string.unit_price)
						+ context.getString(R.string.MULTI_000001)
						+ weightAccount + ")");
				statType = STAT_WEIGHT;
			} else if (numContainer.getVisibility() == View.VISIBLE) {
				unitPriceTxt.setText(context.getString(R.string.unit_price)
						+ context.getString(R.string.MULTI_000001) + numAccount
						+ ")");
				statType = STAT_NUM;
			}
			Double inputQuantity = rawPaperDetail.getInputQuantity();
			Double inputWeightQuantity = rawPaperDetail
					.getInputWeightQuantity();
			// The warehouse is loaded into this box's fields, so a later validation writes the
			// same warehouse back unless the user picks another.
			warehouseId = rawPaperDetail.getToWarehouseId();
			warehouseName = rawPaperDetail.getToWarehouseName();
			nameTxt.setText(rawPaperDetail.getName());
			warehouseBtn.setText(rawPaperDetail.getToWarehouseName());
			priceTxt.setText(NumberUtils.format2(rawPaperDetail.getPrice()));
			totalPriceTxt.setText(NumberUtils.format2(rawPaperDetail
					.getTotalPrice()));
			// The sign of the stored quantities decides the change type. If either is negative,
			// the line is a reduce with type id 2 and the buttons show the magnitudes, e.g. -3
			// shows as 3; otherwise it is an add with type id 1.
			if (rawPaperDetail.getInputQuantity() < 0.0
					|| rawPaperDetail.getInputWeightQuantity() < 0.0) {
				changeTypeBtn.setText(context.getString(R.string.change_reduce));
				rawPaperDetail.setTypeId("2");
				inputQuantity = -inputQuantity;
				inputWeightQuantity = -inputWeightQuantity;
			} else {
				changeTypeBtn.setText(context.getString(R.string.change_add));
				rawPaperDetail.setTypeId("1");
			}
			changeLibraryNumBtn.setText(NumberUtils.format2(inputQuantity));
			changeLibraryWeightBtn
					.setText(NumberUtils.format2(inputWeightQuantity));
		}
	}

	/**
	 * Either unit, input or base, is enough for a measure. The number button is set after the
	 * weight button, so with both measures present it is the last one passed to
	 * setCurrentInputBtn.
	 */
	protected void resetView() {
		if (StringUtils.isNotBlank(rawPaperDetail.getInputWeightAccount())
				|| StringUtils.isNotBlank(rawPaperDetail.getWeightAccount())) {
			setCurrentInputBtn(changeLibraryWeightBtn);
		}
		if (StringUtils.isNotBlank(rawPaperDetail.getInputAccount())
				|| StringUtils.isNotBlank(rawPaperDetail.getAccount())) {
			setCurrentInputBtn(changeLibraryNumBtn);
		}
	}

}
