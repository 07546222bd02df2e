/*
 * Builds and runs the purchase-unit part of a RawInfo edit screen. It inflates a layout into the
 * given container, makes itself the click listener for four buttons, and keeps one RawInfo record
 * in step with switches and text inputs. Callers load a record with initWithData or reset, and
 * initBtn re-labels the inputs for the record's unit type. Clicks then toggle switches that show
 * or hide the weight and count purchase-unit groups. validateRawInfoData writes the inputs back
 * into the same record and stops with an info box at the first missing or clashing value, while
 * the price-mode option box reports its choice through finishSelect.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elnolin.bo.Base;
import com.elnolin.core.utils.ConvertUtils;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Constants;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.InfoBox;
import com.elnolin.rerp.rawbook.common.OptionBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.rawbook.utils.SwitchUtil;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.NumberUtils;
import com.elnolin.rerp.vo.NameItemVO;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as three things at once: an IView for setup and visibility, the click listener for its own
 * buttons, and the ISingleSelect callback target of the shared option box.
 */
public class RawPurchaseOperView implements IView, android.view.View.OnClickListener, ISingleSelect {

	/**
	 * The record that every method reads and writes. It is replaced by initWithData, reset and
	 * initBtn, and must be set before the switch is clicked; otherwise the resulting exception
	 * goes to the exception handler.
	 */
	private RawInfo data;
	
	/**
	 * Unit type codes compared with data.getUnitType(); "3" is the only one that shows both the
	 * weight and count purchase groups.
	 */
	private static final String UNIT_TYPE_NUM = "2";
	
	private static final String UNIT_TYPE_WEIGHT = "1";
	
	private static final String UNIT_TYPE_TWO = "3";

	private FrameLayout operContainer;

	private Button switchBtn;
	private LinearLayout differInUnitContainer;
	private LinearLayout differInWeightUnitContainer;
	private LinearLayout differInNumUnitContainer;
	private ItemEditText weightPurchaseUnitInput;
	private ItemEditText weightRatioInput;
	private ItemEditText numPurchaseUnitInput;
	private ItemEditText numRatioInput;
	private ItemEditText purchasePriceInUnitInput;
	private Button purchaseUnitTypeBtn;
	private FrameLayout purchaseType;
	private Button switchWeightBtn;
	private Button switchNumBtn;
	private FrameLayout numContainer;
	private FrameLayout weightContainer;
	
	/**
	 * Price-mode codes, parsed with Short.valueOf when validateRawInfoData turns the chosen mode
	 * into the record's price mode.
	 */
	public static final String PRICEMODE_WEIGHT = "2";

	public static final String PRICEMODE_AMOUNT = "1";
	
	private MainActivity context;

	private View rawOperView;

	private LayoutInflater inflater;
	
	private IExceptionHandler exceptionHandler;

	private OptionBox optionBox;

	/**
	 * Id last picked in the price-mode option box, passed back as the preselected value when the
	 * box opens again; reset sets it to null.
	 */
	private String purchaseUnitType = PRICEMODE_AMOUNT;
	
	private String purchaseUnit;

	private String ratioStr;
	
	private InfoBox infoBox;
	
	/**
	 * Takes the exception handler from the platform and the shared option and info boxes from the
	 * application's box register, then calls init(), so the view is already inflated and added to
	 * operContainer when construction ends.
	 */
	public RawPurchaseOperView(RawApplication application, Platform platform, MainActivity context,
			LayoutInflater inflater,
			FrameLayout operContainer) {

		this.context = context;
		this.inflater = inflater;
		this.operContainer = operContainer;
		this.exceptionHandler = platform.getExceptionHandler();;
		this.optionBox = application.getMainBoxRegister().getOptionBox();
		this.infoBox = application.getMainBoxRegister().getInfoBox();
		
		init();

	}

	@Override
	public void init() {
		// The order matters: initButtonEvent sets listeners on buttons that initMainView looks up,
		// so reversing the two calls would throw a NullPointerException.
		initMainView();
		initButtonEvent();
	}

	@Override
	public void initMainView() {

		// With a null root the layout is not bound to a parent while it is inflated; addView then
		// attaches it using operContainer's default layout params.
		rawOperView = inflater.inflate(
				R.layout.raw_purchase_oper_view, null);
		// 添加采购定义视图
		operContainer.addView(rawOperView);

		// Every lookup goes through rawOperView, so each id must exist in raw_purchase_oper_view;
		// a missing id leaves the field null and the first call on it throws.
		switchBtn = (Button) rawOperView.findViewById(R.id.btn_switch);
		switchWeightBtn = (Button) rawOperView.findViewById(R.id.btn_switch_weight);
		switchNumBtn = (Button) rawOperView.findViewById(R.id.btn_switch_num);
		weightPurchaseUnitInput = (ItemEditText) rawOperView.findViewById(R.id.input_weight_purchase_unit);
		weightRatioInput = (ItemEditText) rawOperView.findViewById(R.id.input_weight_ratio);
		numPurchaseUnitInput = (ItemEditText) rawOperView.findViewById(R.id.input_num_purchase_unit);
		numRatioInput = (ItemEditText) rawOperView.findViewById(R.id.input_num_ratio);
		purchasePriceInUnitInput = (ItemEditText) rawOperView
				.findViewById(R.id.input_purchase_price_in_unit);
		purchaseUnitTypeBtn = (Button) rawOperView.findViewById(R.id.btn_purchase_unit_type);
		purchaseType = (FrameLayout)rawOperView.findViewById(R.id.purchase_type);
		differInUnitContainer = (LinearLayout) rawOperView.findViewById(R.id.container_differ_in_unit);
		differInWeightUnitContainer = (LinearLayout) rawOperView.findViewById(R.id.container_differ_in_weight_unit);
		differInNumUnitContainer = (LinearLayout) rawOperView.findViewById(R.id.container_differ_in_num_unit);
		numContainer = (FrameLayout) rawOperView.findViewById(R.id.container_num);
		weightContainer = (FrameLayout) rawOperView.findViewById(R.id.container_weight);
	}

	private void initButtonEvent() {
		this.switchBtn.setOnClickListener(this);
		this.switchNumBtn.setOnClickListener(this);
		this.switchWeightBtn.setOnClickListener(this);
		this.purchaseUnitTypeBtn.setOnClickListener(this);
	}

	/**
	 * Loads an existing record. It first turns every switch off and hides every group, then
	 * applies at most one of three exclusive cases: only a weight purchase unit, only a count
	 * purchase unit, or both. A purchase unit equal to its consumption unit counts as no separate
	 * unit, so the master switch stays off. Example: buyAccount "box", account "piece" and a blank
	 * weightBuyAccount take the second case, which shows only the count group with the plain
	 * purchase-unit labels.
	 */
	public void initWithData(RawInfo data) {
		this.data = data;
		
		// A null record leaves the view untouched, although the field is still set to null.
		if(data != null) {
			SwitchUtil.setSwitchValue(switchBtn, Base.FALSE);
			SwitchUtil.setSwitchValue(switchWeightBtn, Base.FALSE);
			SwitchUtil.setSwitchValue(switchNumBtn, Base.FALSE);
			differInUnitContainer.setVisibility(View.GONE);
			differInWeightUnitContainer.setVisibility(View.GONE);
			differInNumUnitContainer.setVisibility(View.GONE);
			purchaseType.setVisibility(View.GONE);
			numContainer.setVisibility(View.GONE);
			weightContainer.setVisibility(View.GONE);
			
			purchasePriceInUnitInput.setContent(String.valueOf(data.getCurrPrice()));
			
			// Case one: only a weight purchase unit is stored, and it differs from the weight
			// consumption unit.
			if (StringUtils.isNotBlank(data.getWeightBuyAccount()) && StringUtils.isBlank(data.getBuyAccount()) && !data.getWeightBuyAccount().equals(data.getWeightAccount())) {
				SwitchUtil.setSwitchValue(switchBtn, Base.TRUE);
				differInUnitContainer.setVisibility(View.VISIBLE);
				differInWeightUnitContainer.setVisibility(View.VISIBLE);
				weightPurchaseUnitInput.setLabel(context.getString(R.string.purchase_unit));
				weightRatioInput.setLabel(context.getString(R.string.purchase_unit_cmp_consumsption_ratio));
				weightPurchaseUnitInput.setContent(data.getWeightBuyAccount());
				weightRatioInput.setContent(NumberUtils.format(data.getWeightBuyConvertRatio()));
			}
			// Case two: the count-side mirror of case one.
			if (StringUtils.isNotBlank(data.getBuyAccount()) && StringUtils.isBlank(data.getWeightBuyAccount()) && !data.getBuyAccount().equals(data.getAccount())) {
				SwitchUtil.setSwitchValue(switchBtn, Base.TRUE);
				differInUnitContainer.setVisibility(View.VISIBLE);
				differInNumUnitContainer.setVisibility(View.VISIBLE);
				numPurchaseUnitInput.setContent(data.getBuyAccount());
				numRatioInput.setContent(NumberUtils.format(data.getBuyConvertRatio()));
				numPurchaseUnitInput.setLabel(context.getString(R.string.purchase_unit));
				numRatioInput.setLabel(context.getString(R.string.purchase_unit_cmp_consumsption_ratio));
			}
			// Case three: both purchase units differ from their consumption units. This case also
			// turns on the two sub-switches, shows both containers, and uses the weight- and
			// count-specific labels in place of the plain ones.
			if (StringUtils.isNotBlank(data.getBuyAccount()) && StringUtils.isNotBlank(data.getWeightBuyAccount()) && !data.getBuyAccount().equals(data.getAccount()) && !data.getWeightBuyAccount().equals(data.getWeightAccount())) {
				SwitchUtil.setSwitchValue(switchBtn, Base.TRUE);
				SwitchUtil.setSwitchValue(switchWeightBtn, Base.TRUE);
				SwitchUtil.setSwitchValue(switchNumBtn, Base.TRUE);
				differInUnitContainer.setVisibility(View.VISIBLE);
				differInWeightUnitContainer.setVisibility(View.VISIBLE);
				differInNumUnitContainer.setVisibility(View.VISIBLE);
				numContainer.setVisibility(View.VISIBLE);
				weightContainer.setVisibility(View.VISIBLE);
				numPurchaseUnitInput.setLabel(context.getString(R.string.num_purchase_quantity_unit));
				numRatioInput.setLabel(context.getString(R.string.num_purchase_quantity_cmp_consumsption_ratio));
				weightPurchaseUnitInput.setLabel(context.getString(R.string.weight_purchase_unit));
				weightRatioInput.setLabel(context.getString(R.string.weight_purchase_unit_cmp_consumsption_ratio));
				weightPurchaseUnitInput.setContent(data.getWeightBuyAccount());
				weightRatioInput.setContent(NumberUtils.format(data.getWeightBuyConvertRatio()));
				numPurchaseUnitInput.setContent(data.getBuyAccount());
				numRatioInput.setContent(NumberUtils.format(data.getBuyConvertRatio()));
			}
			// The price-mode row appears only when the record has both a count and a weight
			// consumption unit. A price mode of 1 shows the account text, and any other value
			// shows the weight text.
			if (StringUtils.isNotBlank(data.getAccount()) && StringUtils.isNotBlank(data.getWeightAccount())) {
				purchaseType.setVisibility(View.VISIBLE);
				if (1 == data.getPriceMode().shortValue()) {
					purchaseUnitTypeBtn.setText(context.getString(R.string.purchase_unit_type_acount));
				}else {
					purchaseUnitTypeBtn.setText(context.getString(R.string.purchase_unit_type_weight));
				}
			}
		}
	}

	/**
	 * Clears the view for a fresh entry. Unlike initWithData, it reads data at once, so a null
	 * record throws. It also sets both buy accounts on the caller's record to null. Unit types 1
	 * and 2 hide the price-mode row, 3 shows it, and any other value leaves the row as it was.
	 */
	public void reset(RawInfo data) {
		this.data = data;
		SwitchUtil.setSwitchValue(switchBtn, Base.FALSE);
		SwitchUtil.setSwitchValue(switchWeightBtn, Base.FALSE);
		SwitchUtil.setSwitchValue(switchNumBtn, Base.FALSE);
		differInUnitContainer.setVisibility(View.GONE);
		if (UNIT_TYPE_WEIGHT.equals(data.getUnitType())) {
			purchaseType.setVisibility(View.GONE);
		}
		if (UNIT_TYPE_NUM.equals(data.getUnitType())) {
			purchaseType.setVisibility(View.GONE);
		}
		if (UNIT_TYPE_TWO.equals(data.getUnitType())) {
			purchaseType.setVisibility(View.VISIBLE);
		}
		purchaseUnitType = null;
		purchaseUnit = null;
		ratioStr = null;
		purchasePriceInUnitInput.setContent("");
		// An empty button text is what validateRawInfoData treats as no price mode chosen for unit
		// type "3".
		purchaseUnitTypeBtn.setText("");
		this.data.setBuyAccount(null);
		this.data.setWeightBuyAccount(null);
		
		differInUnitContainer.setVisibility(View.GONE);
	
		differInWeightUnitContainer.setVisibility(View.GONE);
		differInNumUnitContainer.setVisibility(View.GONE);
		weightPurchaseUnitInput.setContent("");
		weightRatioInput.setContent("");
		numPurchaseUnitInput.setContent("");
		numRatioInput.setContent("");
	}
	
	@Override
	public void onClick(View v) {
		try{
		Button btn = (Button) v;
		if (btn == switchBtn) {
			// A blank unit type is passed to Assert.isNotBlank along with the unit input tip.
			// Whatever that call raises is caught below, and the master switch is not toggled.
			if (StringUtils.isBlank(data.getUnitType())) {
				Assert.isNotBlank(data.getUnitType(), context.getString(R.string.unit_input_tip));
			}
			else{
				switchBtnView();
			}
			
		} else if (btn == switchNumBtn) {
			switchNumBtn();
			
		} else if (btn == switchWeightBtn) {
			switchWeightBtnView();
		} else if (btn == purchaseUnitTypeBtn) {
			// The option box is shared, so init(this) points its callbacks at this view before the
			// price-mode choices are loaded, with the current selection marked.
			optionBox.init(this);
			optionBox.initDataView(Constants.purchaseUnitTypeEnum, purchaseUnitType,
					context.getString(R.string.purchase_unit_type));
			optionBox.show();
		}
		}catch(Throwable t){
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * Toggles the switch, then reads back its new value to show or hide only the weight group.
	 * Labels and the master switch are left alone.
	 */
	private void switchWeightBtnView() {
		SwitchUtil.switchOnClick(switchWeightBtn);
		
		short switchStorageBtn = SwitchUtil.getSwitchValue(switchWeightBtn);
		if (Base.TRUE.equals(switchStorageBtn)) {
			differInWeightUnitContainer.setVisibility(View.VISIBLE);
		}
		else{
			differInWeightUnitContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Count-side mirror of switchWeightBtnView.
	 */
	private void switchNumBtn() {
		SwitchUtil.switchOnClick(switchNumBtn);
		
		short switchStorageBtn = SwitchUtil.getSwitchValue(switchNumBtn);
		if (Base.TRUE.equals(switchStorageBtn)) {
			differInNumUnitContainer.setVisibility(View.VISIBLE);
		}
		else{
			differInNumUnitContainer.setVisibility(View.GONE);
		}
	}

	
	
	/**
	 * Toggles the master switch. Turning it on hides the two sub-containers, then shows the plain
	 * count group for type "2" or the plain weight group for type "1". For type "3" it shows both
	 * sub-containers with specific labels and leaves the two groups at their current visibility.
	 * Turning it off resets both sub-switches and hides every group, so the next switch-on starts
	 * with the sub-switches off. A null unit type throws here, since only onClick checks for blank
	 * first.
	 */
	public void switchBtnView() {
		SwitchUtil.switchOnClick(switchBtn);
		
		differInUnitContainer.setVisibility(View.GONE);
		
		if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
			differInUnitContainer.setVisibility(View.VISIBLE);
			numContainer.setVisibility(View.GONE);
			weightContainer.setVisibility(View.GONE);
			if (data.getUnitType().equals(UNIT_TYPE_NUM)) {
				differInWeightUnitContainer.setVisibility(View.GONE);
				differInNumUnitContainer.setVisibility(View.VISIBLE);
				numPurchaseUnitInput.setLabel(context.getString(R.string.purchase_unit));
				numRatioInput.setLabel(context.getString(R.string.purchase_unit_cmp_consumsption_ratio));
			}
			else if (data.getUnitType().equals(UNIT_TYPE_WEIGHT)) {
				differInWeightUnitContainer.setVisibility(View.VISIBLE);
				differInNumUnitContainer.setVisibility(View.GONE);
				weightPurchaseUnitInput.setLabel(context.getString(R.string.purchase_unit));
				weightRatioInput.setLabel(context.getString(R.string.purchase_unit_cmp_consumsption_ratio));
			}
			else if (data.getUnitType().equals(UNIT_TYPE_TWO)) {
				differInUnitContainer.setVisibility(View.VISIBLE);
				numContainer.setVisibility(View.VISIBLE);
				weightContainer.setVisibility(View.VISIBLE);
				weightPurchaseUnitInput.setLabel(context.getString(R.string.weight_purchase_unit));
				weightRatioInput.setLabel(context.getString(R.string.weight_purchase_unit_cmp_consumsption_ratio));
				numPurchaseUnitInput.setLabel(context.getString(R.string.num_purchase_quantity_unit));
				numRatioInput.setLabel(context.getString(R.string.num_purchase_quantity_cmp_consumsption_ratio));
			}
		}else {
			SwitchUtil.setSwitchValue(switchWeightBtn, Base.FALSE);
			SwitchUtil.setSwitchValue(switchNumBtn, Base.FALSE);
			differInUnitContainer.setVisibility(View.GONE);
			differInWeightUnitContainer.setVisibility(View.GONE);
			differInNumUnitContainer.setVisibility(View.GONE);
		}
	}



	/**
	 * Copies the inputs into data and returns true when data is null or every check passes. On
	 * failure it shows a tip and returns false, but the price mode and price have already been
	 * written to the record. Example: type "2", switch on, unit "box", ratio "12", account "piece"
	 * gives buyAccount "box" with ratio 12.0 and an empty weight buy account with ratio 0. A unit
	 * of "piece" would instead show please_change_raw_num_unit.
	 */
	public boolean validateRawInfoData() {
		if(data != null ) {
		
			// Mode "1" stores PRICEMODE_WEIGHT (2) and mode "2" stores PRICEMODE_AMOUNT (1). Any
			// other mode, including null, leaves the price mode as it was. The mode comes from
			// finishSelect.
			if ("1".equals(data.getMode())) {
				data.setPriceMode(Short.valueOf(PRICEMODE_WEIGHT));
			}else if ("2".equals(data.getMode())) {
				data.setPriceMode(Short.valueOf(PRICEMODE_AMOUNT));
			}
			
				// getContent goes through String.valueOf, and a blank result becomes "0", so an
				// empty price field saves 0.
				String purchasePriceStr = String.valueOf(purchasePriceInUnitInput.getContent());
				if (StringUtils.isBlank(purchasePriceStr)) {
					purchasePriceStr = "0";
			}
			
			Double purchasePrice = ConvertUtils.toDouble(purchasePriceStr);
			data.setCurrPrice(purchasePrice);

			// Unit type "1" clears the count-side values on both the record and the inputs, so a
			// count unit left over from an earlier type is not saved.
			if (data.getUnitType().equals(UNIT_TYPE_WEIGHT)) {
				data.setBuyAccount("");
				data.setBuyConvertRatio(0D);
				numPurchaseUnitInput.setContent("");
				numRatioInput.setContent("");
				// With the switch on, the unit must be filled, then the ratio, then the unit must
				// differ from the weight consumption unit. This order decides which tip appears
				// first.
				if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
		
					String purchaseUnitStr = String.valueOf(weightPurchaseUnitInput.getContent());
					String ratioStr = String.valueOf(weightRatioInput.getContent());
					if (StringUtils.isBlank(purchaseUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.purchase_unit_tip),(short) 2);
						return false;
					}
					if (StringUtils.isBlank(ratioStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.purchase_ratio_tip),(short) 2);
						return false;
					}
					if (data.getWeightAccount().equals(purchaseUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_change_raw_weight_unit),(short) 2);
						return false;
					}
					Double ratio = ConvertUtils.toDouble(ratioStr);
					data.setWeightBuyAccount(purchaseUnitStr);
					data.setWeightBuyConvertRatio(ratio);
				}
				else{
					
					// 未区分采购单位时,采购单位即消耗单位,比率为1
					data.setWeightBuyConvertRatio(1D);
					data.setWeightBuyAccount(data.getWeightAccount());
				
					// Clears the hidden inputs so leftover text is not read back later.
					weightPurchaseUnitInput.setContent("");
					weightRatioInput.setContent("");
				}
			}
			// Count-side mirror of the type "1" branch, which blanks the weight-side values
			// instead.
			if (data.getUnitType().equals(UNIT_TYPE_NUM)) {
				data.setWeightBuyAccount("");
				data.setWeightBuyConvertRatio(0D);
				weightPurchaseUnitInput.setContent("");
				weightRatioInput.setContent("");
				if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
		
					String purchaseUnitStr = String.valueOf(numPurchaseUnitInput.getContent());
					String ratioStr = String.valueOf(numRatioInput.getContent());
					if (StringUtils.isBlank(purchaseUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.purchase_unit_tip),(short) 2);
						return false;
					}
					if (StringUtils.isBlank(ratioStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.purchase_ratio_tip),(short) 2);
						return false;
					}
					
					if (data.getAccount().equals(purchaseUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_change_raw_num_unit),(short) 2);
						return false;
					}
					Double ratio = ConvertUtils.toDouble(ratioStr);
					data.setBuyAccount(purchaseUnitStr);
					data.setBuyConvertRatio(ratio);
				}
				else{
					
					// 未区分采购单位时,采购单位即消耗单位,比率为1
					data.setBuyConvertRatio(1D);
					data.setBuyAccount(data.getAccount());
				
					numPurchaseUnitInput.setContent("");
					numRatioInput.setContent("");
				}
			}
			// Type "3" first requires a chosen price mode, since reset empties the button text.
			// With the master switch on, all four inputs are required whatever the sub-switches
			// show. Blanks are checked in this order: weight unit, weight ratio, count unit, count
			// ratio, and then both clash checks.
			if (data.getUnitType().equals(UNIT_TYPE_TWO)) {
				String purchaseUnitTypeStr = String.valueOf(purchaseUnitTypeBtn.getText());
				if (StringUtils.isBlank(purchaseUnitTypeStr)) {
					infoBox.show(context.getString(R.string.tip), context.getString(R.string.purchase_unit_type_tip),(short) 2);
					return false;
				}
				if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
		
					String weightPurchaseUnitStr = String.valueOf(weightPurchaseUnitInput.getContent());
					String weightRatioStr = String.valueOf(weightRatioInput.getContent());
					String numPurchaseUnitStr = String.valueOf(numPurchaseUnitInput.getContent());
					String numRatioStr = String.valueOf(numRatioInput.getContent());
					if (StringUtils.isBlank(weightPurchaseUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_input_weight_purchase_unit),(short) 2);
						return false;
					}
					if (StringUtils.isBlank(weightRatioStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.weight_purchase_ratio_tip),(short) 2);
						return false;
					}
					if (StringUtils.isBlank(numPurchaseUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_input_num_purchase_unit),(short) 2);
						return false;
					}
					if (StringUtils.isBlank(numRatioStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.num_purchase_ratio_tip),(short) 2);
						return false;
					}
					if (data.getWeightAccount().equals(weightPurchaseUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_change_raw_weight_unit),(short) 2);
						return false;
					}
					if (data.getAccount().equals(numPurchaseUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_change_raw_num_unit),(short) 2);
						return false;
					}
					Double weightRation = ConvertUtils.toDouble(weightRatioStr);
					Double numRation = ConvertUtils.toDouble(numRatioStr);
					data.setBuyAccount(numPurchaseUnitStr);
					data.setBuyConvertRatio(numRation);
					data.setWeightBuyConvertRatio(weightRation);
					data.setWeightBuyAccount(weightPurchaseUnitStr);
				}
				else{
					
					// 未区分采购单位时,采购单位即消耗单位,比率为1
					data.setBuyConvertRatio(1D);
					data.setWeightBuyConvertRatio(1D);
					data.setBuyAccount(data.getAccount());
					data.setWeightBuyAccount(data.getWeightAccount());
				
					weightPurchaseUnitInput.setContent("");
					weightRatioInput.setContent("");
					numPurchaseUnitInput.setContent("");
					numRatioInput.setContent("");
				}
			}
		}
		return true;
	}

	@Override
	public void finishSelect(NameItemVO data) {
			purchaseUnitType = data.getId();
			this.data.setMode(purchaseUnitType);
			purchaseUnitTypeBtn.setText(data.getName());
	}

	@Override
	public void setVisibility(int visibility) {
		// Changes only the inflated view, not operContainer.
		this.rawOperView.setVisibility(visibility);
	}

	/**
	 * Sets labels and group visibility for the record's unit type. Types "1" and "2" show their
	 * group whatever the master switch says. Type "3" follows the master switch: when it is on,
	 * both sub-switches turn on and every group shows; when it is off, the groups are hidden. Unit
	 * types outside 1 to 3 only hide the price-mode row and the two sub-containers.
	 */
	public void initBtn(RawInfo data) {
		this.data = data;
		purchaseType.setVisibility(View.GONE);
		numContainer.setVisibility(View.GONE);
		weightContainer.setVisibility(View.GONE);
		// 根据单位类型初始化采购单位的label
		if(data.getUnitType().equals(UNIT_TYPE_WEIGHT)) {
			weightPurchaseUnitInput.setLabel(context.getString(R.string.purchase_unit));
			weightRatioInput.setLabel(context.getString(R.string.purchase_unit_cmp_consumsption_ratio));
			differInNumUnitContainer.setVisibility(View.GONE);
			differInWeightUnitContainer.setVisibility(View.VISIBLE);
		}else if (data.getUnitType().equals(UNIT_TYPE_NUM)) {
			numPurchaseUnitInput.setLabel(context.getString(R.string.purchase_unit));
			numRatioInput.setLabel(context.getString(R.string.purchase_unit_cmp_consumsption_ratio));
			differInWeightUnitContainer.setVisibility(View.GONE);
			differInNumUnitContainer.setVisibility(View.VISIBLE);
		}
		if (data.getUnitType().equals(UNIT_TYPE_TWO)) {
			if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
				numContainer.setVisibility(View.VISIBLE);
				weightContainer.setVisibility(View.VISIBLE);
				SwitchUtil.setSwitchValue(switchNumBtn, Base.TRUE);
				SwitchUtil.setSwitchValue(switchWeightBtn, Base.TRUE);
				differInUnitContainer.setVisibility(View.VISIBLE);
				differInWeightUnitContainer.setVisibility(View.VISIBLE);
				differInNumUnitContainer.setVisibility(View.VISIBLE);
			}else {
				differInUnitContainer.setVisibility(View.GONE);
				differInWeightUnitContainer.setVisibility(View.GONE);
				differInNumUnitContainer.setVisibility(View.GONE);
			}
			weightPurchaseUnitInput.setLabel(context.getString(R.string.weight_purchase_unit));
			weightRatioInput.setLabel(context.getString(R.string.weight_purchase_unit_cmp_consumsption_ratio));
			numPurchaseUnitInput.setLabel(context.getString(R.string.num_purchase_quantity_unit));
			numRatioInput.setLabel(context.getString(R.string.num_purchase_quantity_cmp_consumsption_ratio));
			purchaseType.setVisibility(View.VISIBLE);
		}
	}

}
