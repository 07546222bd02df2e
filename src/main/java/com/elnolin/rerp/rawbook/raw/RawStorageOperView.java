/*
 * Drives the stock-in panel where a raw material can get its own storage unit and conversion
 * ratio, separate from its consumption units. The constructor inflates the layout into the
 * operation container and wires the three switch buttons. initWithData, initBtn and reset set the
 * switches, labels and container visibility from a shared RawInfo. onClick toggles sections as the
 * user works. validateRawInfoData then checks the inputs and writes the storage units and ratios
 * back into that same RawInfo. The unit type string "1", "2" or "3" picks the weight-side inputs,
 * the number-side inputs, or both.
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
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.InfoBox;
import com.elnolin.rerp.rawbook.dialog.ItemEditText;
import com.elnolin.rerp.rawbook.utils.SwitchUtil;
import com.elnolin.rerp.util.Assert;
import com.elnolin.rerp.util.NumberUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Title: 入库
 */
public class RawStorageOperView implements IView, View.OnClickListener {
	private LayoutInflater inflater;
	private MainActivity context;
	private FrameLayout operContainer;
	private IExceptionHandler exceptionHandler;
	private View rawOperView;
	/**
	 * Shared record that is read for unit types and accounts and written by validateRawInfoData
	 * and reset. It must be set through initWithData, initBtn or reset before any click or
	 * validation, because those paths dereference it without a null check.
	 */
	private RawInfo data;
	/**
	 * Master switch: when off, validation falls back to the consumption units with a ratio of 1;
	 * when on, the typed storage units are required.
	 */
	private Button switchBtn;
	/**
	 * Sub-switches that show or hide the weight and number input groups on their own; only unit
	 * type "3" makes both groups visible at once.
	 */
	private Button switchWeightBtn;
	private Button switchNumBtn;
	private LinearLayout headContainer;
	private LinearLayout diffInWeightUnitContainer;
	private LinearLayout diffInNumUnitContainer;
	private LinearLayout diffInUnitContainer;
	private LinearLayout weightContainer;
	private LinearLayout numContainer;
	private ItemEditText storageUnitInput;
	private ItemEditText storageRatioInput;
	private ItemEditText quantityUnitInput;
	private ItemEditText quantityRatioInput;
	private InfoBox infoBox;

	private String storageUnit;
	private String storageRatio;
	private String quantityUnit;
	private String quantutyRatio;

	/**
	 * The exception handler and info box are fetched once here, so later click and validation
	 * failures go to these instances.
	 */
	public RawStorageOperView(RawApplication application, Platform platform, MainActivity context, LayoutInflater inflater, FrameLayout operContainer) {
		this.context = context;
		this.inflater = inflater;
		this.operContainer = operContainer;
		this.exceptionHandler = platform.getExceptionHandler();
		this.infoBox = application.getMainBoxRegister().getInfoBox();
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	@Override
	public void initMainView() {
		// The view is inflated with no parent and then added by hand, so it always becomes a child
		// of operContainer.
		rawOperView = inflater.inflate(R.layout.raw_storage_oper_view, null);
		operContainer.addView(rawOperView);

		switchBtn = (Button) rawOperView.findViewById(R.id.btn_switch);
		switchWeightBtn = (Button) rawOperView.findViewById(R.id.btn_switch_weight);
		switchNumBtn = (Button) rawOperView.findViewById(R.id.btn_switch_num);
		storageUnitInput = (ItemEditText) rawOperView.findViewById(R.id.input_storage_unit);
		storageRatioInput = (ItemEditText) rawOperView.findViewById(R.id.input_storage_ratio);
		quantityUnitInput = (ItemEditText) rawOperView.findViewById(R.id.input_quantity_unit);
		quantityRatioInput = (ItemEditText) rawOperView.findViewById(R.id.input_quantity_ratio);

		headContainer = (LinearLayout) rawOperView.findViewById(R.id.container_head);
		diffInWeightUnitContainer = (LinearLayout) rawOperView.findViewById(R.id.container_diff_in_weight_unit);
		diffInNumUnitContainer = (LinearLayout) rawOperView.findViewById(R.id.container_diff_in_num_unit);

		weightContainer = (LinearLayout) rawOperView.findViewById(R.id.container_weight);
		numContainer = (LinearLayout) rawOperView.findViewById(R.id.container_num);
		diffInUnitContainer = (LinearLayout) rawOperView.findViewById(R.id.container_diff_in_unit);
	}

	private void initButtonEvent() {
		switchBtn.setOnClickListener(this);
		switchWeightBtn.setOnClickListener(this);
		switchNumBtn.setOnClickListener(this);
	}

	/**
	 * Rebuilds the panel from a saved record: everything starts hidden and off, then at most one
	 * of three exclusive cases turns sections back on. A null record only replaces the stored
	 * reference and leaves the view untouched.
	 */
	public void initWithData(RawInfo data) {
		this.data = data;
		if (data != null) {
			SwitchUtil.setSwitchValue(switchBtn, Base.FALSE);
			SwitchUtil.setSwitchValue(switchWeightBtn, Base.FALSE);
			SwitchUtil.setSwitchValue(switchNumBtn, Base.FALSE);
			diffInUnitContainer.setVisibility(View.GONE);
			diffInWeightUnitContainer.setVisibility(View.GONE);
			diffInNumUnitContainer.setVisibility(View.GONE);
			weightContainer.setVisibility(View.GONE);
			numContainer.setVisibility(View.GONE);
			// Only a weight storage unit is set, and it differs from the weight consumption unit.
			// A record saved with the switch off stores the consumption unit itself (see
			// validateRawInfoData), fails the equals test, and so reloads with the switch off.
			if (StringUtils.isNotBlank(data.getWeightStoreAccount()) && StringUtils.isBlank(data.getStoreAccount()) && !data.getWeightStoreAccount().equals(data.getWeightAccount())) {
				SwitchUtil.setSwitchValue(switchBtn, Base.TRUE);
				diffInUnitContainer.setVisibility(View.VISIBLE);
				diffInWeightUnitContainer.setVisibility(View.VISIBLE);
				storageUnitInput.setLabel(context.getString(R.string.storage_unit));
				storageRatioInput.setLabel(context.getString(R.string.storage_unit_cmp_consumsption_ratio));
				storageUnitInput.setContent(data.getWeightStoreAccount());
				storageRatioInput.setContent(NumberUtils.format(data.getWeightStoreConvertRatio()));
			}
			// Mirror of the weight case for a number storage unit alone, compared against the
			// plain consumption account.
			if (StringUtils.isNotBlank(data.getStoreAccount()) && StringUtils.isBlank(data.getWeightStoreAccount()) && !data.getStoreAccount().equals(data.getAccount())) {
				SwitchUtil.setSwitchValue(switchBtn, Base.TRUE);
				diffInUnitContainer.setVisibility(View.VISIBLE);
				diffInNumUnitContainer.setVisibility(View.VISIBLE);
				quantityUnitInput.setLabel(context.getString(R.string.storage_unit));
				quantityRatioInput.setLabel(context.getString(R.string.storage_unit_cmp_consumsption_ratio));
				quantityUnitInput.setContent(data.getStoreAccount());
				quantityRatioInput.setContent(NumberUtils.format(data.getStoreConvertRatio()));
			}
			// Both storage units are set and both differ from their consumption units, so every
			// switch and group is shown with the dual labels. If both are set but one equals its
			// consumption unit, none of the three cases matches and the panel stays all off.
			if (StringUtils.isNotBlank(data.getStoreAccount()) && StringUtils.isNotBlank(data.getWeightStoreAccount()) && !data.getWeightStoreAccount().equals(data.getWeightAccount())
					&& !data.getStoreAccount().equals(data.getAccount())) {
				SwitchUtil.setSwitchValue(switchBtn, Base.TRUE);
				SwitchUtil.setSwitchValue(switchWeightBtn, Base.TRUE);
				SwitchUtil.setSwitchValue(switchNumBtn, Base.TRUE);
				diffInUnitContainer.setVisibility(View.VISIBLE);
				diffInNumUnitContainer.setVisibility(View.VISIBLE);
				diffInWeightUnitContainer.setVisibility(View.VISIBLE);
				weightContainer.setVisibility(View.VISIBLE);
				numContainer.setVisibility(View.VISIBLE);
				storageUnitInput.setLabel(context.getString(R.string.weight_storage_unit));
				storageRatioInput.setLabel(context.getString(R.string.storage_unit_cmp_consumsption_ratio));
				storageUnitInput.setContent(data.getWeightStoreAccount());
				storageRatioInput.setContent(NumberUtils.format(data.getWeightStoreConvertRatio()));
				quantityUnitInput.setLabel(context.getString(R.string.storage_quantity_unit));
				quantityRatioInput.setLabel(context.getString(R.string.storage_quantity_cmp_consumsption_ratio));
				quantityUnitInput.setContent(data.getStoreAccount());
				quantityRatioInput.setContent(NumberUtils.format(data.getStoreConvertRatio()));
			}
		}
	}

	/**
	 * Clears the switches, inputs and both storage accounts on the record. Unlike initWithData, it
	 * does not hide weightContainer or numContainer, and it dereferences data directly.
	 */
	public void reset(RawInfo data) {
		this.data = data;
		SwitchUtil.setSwitchValue(switchBtn, Base.FALSE);
		SwitchUtil.setSwitchValue(switchWeightBtn, Base.FALSE);
		SwitchUtil.setSwitchValue(switchNumBtn, Base.FALSE);
		diffInUnitContainer.setVisibility(View.GONE);
		diffInWeightUnitContainer.setVisibility(View.GONE);
		diffInNumUnitContainer.setVisibility(View.GONE);
		storageUnit = null;
		storageRatio = null;
		quantityUnit = null;
		quantutyRatio = null;
		storageUnitInput.setContent("");
		storageRatioInput.setContent("");
		quantityUnitInput.setContent("");
		quantityRatioInput.setContent("");
		// Nulling the accounts on the record means that a later initWithData of this same object
		// matches none of its three cases.
		this.data.setWeightStoreAccount(null);
		this.data.setStoreAccount(null);
	}

	@Override
	public void onClick(View v) {
		// Any failure in the click handlers, including a rejected blank unit type, is caught here
		// and passed to the platform exception handler instead of escaping the listener.
		try {
			Button btn = (Button) v;
			if (btn == switchBtn) {
				// The master switch needs a unit type to choose labels. When it is blank, the tip
				// message is raised through Assert, and whatever that throws lands in the catch
				// below.
				if (StringUtils.isBlank(data.getUnitType())) {
					Assert.isNotBlank(data.getUnitType(), context.getString(R.string.unit_input_tip));
				} else {
					this.switchBtnView();
				}
			} else if (btn == switchWeightBtn) {
				this.switchWeightBtnView();
			} else if (btn == switchNumBtn) {
				this.switchNumBtnView();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * The switch value is updated first and read afterwards, so the branches act on the state the
	 * user just set.
	 */
	public void switchBtnView() {
		SwitchUtil.switchOnClick(switchBtn);
		diffInUnitContainer.setVisibility(View.GONE);
		if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
			diffInUnitContainer.setVisibility(View.VISIBLE);
			numContainer.setVisibility(View.GONE);
			weightContainer.setVisibility(View.GONE);
			// Unit types "1" and "2" show only their own group and use the storage-ratio labels.
			// Type "3" shows both groups and switches to the weight/quantity consumption-ratio
			// labels.
			if (data.getUnitType().equals("1")) {
				diffInWeightUnitContainer.setVisibility(View.VISIBLE);
				diffInNumUnitContainer.setVisibility(View.GONE);
				storageUnitInput.setLabel(context.getString(R.string.storage_unit));
				storageRatioInput.setLabel(context.getString(R.string.storage_unit_storage_ratio));
			}
			if (data.getUnitType().equals("2")) {
				diffInWeightUnitContainer.setVisibility(View.GONE);
				diffInNumUnitContainer.setVisibility(View.VISIBLE);
				quantityUnitInput.setLabel(context.getString(R.string.storage_unit));
				quantityRatioInput.setLabel(context.getString(R.string.storage_unit_storage_ratio));
			}
			if (data.getUnitType().equals("3")) {
				diffInUnitContainer.setVisibility(View.VISIBLE);
				numContainer.setVisibility(View.VISIBLE);
				weightContainer.setVisibility(View.VISIBLE);
				storageUnitInput.setLabel(context.getString(R.string.weight_storage_unit));
				storageRatioInput.setLabel(context.getString(R.string.storage_unit_cmp_consumsption_ratio));
				quantityUnitInput.setLabel(context.getString(R.string.storage_quantity_unit));
				quantityRatioInput.setLabel(context.getString(R.string.storage_quantity_cmp_consumsption_ratio));
			}
		} else {
			// Turning the master switch off also clears both sub-switches, so they cannot stay on
			// while their groups are hidden.
			SwitchUtil.setSwitchValue(switchWeightBtn, Base.FALSE);
			SwitchUtil.setSwitchValue(switchNumBtn, Base.FALSE);
			diffInUnitContainer.setVisibility(View.GONE);
			diffInWeightUnitContainer.setVisibility(View.GONE);
			diffInNumUnitContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Sub-switch handlers change only their own input group and leave the master switch and the
	 * other group as they are.
	 */
	private void switchWeightBtnView() {
		SwitchUtil.switchOnClick(switchWeightBtn);
		short switchStorageBtn = SwitchUtil.getSwitchValue(switchWeightBtn);
		if (Base.TRUE.equals(switchStorageBtn)) {
			diffInWeightUnitContainer.setVisibility(View.VISIBLE);
		} else {
			diffInWeightUnitContainer.setVisibility(View.GONE);
		}
	}

	private void switchNumBtnView() {
		SwitchUtil.switchOnClick(switchNumBtn);
		short switchStorageBtn = SwitchUtil.getSwitchValue(switchNumBtn);
		if (Base.TRUE.equals(switchStorageBtn)) {
			diffInNumUnitContainer.setVisibility(View.VISIBLE);
		} else {
			diffInNumUnitContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false after showing a tip on the first failing check, and true otherwise, including
	 * when data is null. On success it overwrites the record's storage accounts and ratios, so the
	 * record should be saved only after a true result.
	 */
	public boolean validateRawInfoData() {
		if (data != null) {
			// The weight-only path first blanks the number side on both the record and the screen
			// (account "" with ratio 0), so stale number values cannot be saved alongside it.
			if (data.getUnitType().equals("1")) {
				data.setStoreAccount("");
				data.setStoreConvertRatio(new Double(0));
				quantityUnitInput.setContent("");
				quantityRatioInput.setContent("");
				if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
					String storagerWeightUnitStr = String.valueOf(storageUnitInput.getContent());
					String storagerRatioStr = String.valueOf(storageRatioInput.getContent());
					if (StringUtils.isBlank(storagerWeightUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.weight_unit_tip), (short) 2);
						return false;
					}
					if (StringUtils.isBlank(storagerRatioStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.weight_ratio_tip), (short) 2);
						return false;
					}
					// A storage unit equal to the consumption unit is rejected. Example: weight
					// account "kg" with input "kg" is refused, while input "box" with ratio "20"
					// stores "box" and 20.0.
					if (data.getWeightAccount().equals(storagerWeightUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_change_raw_storage_weight_unit), (short) 2);
						return false;
					}
					Double ratio = ConvertUtils.toDouble(storagerRatioStr);
					data.setWeightStoreAccount(storagerWeightUnitStr);
					data.setWeightStoreConvertRatio(ratio);
				} else {
					data.setWeightStoreConvertRatio(new Double(1));
					data.setWeightStoreAccount(data.getWeightAccount());
					quantityUnitInput.setContent("");
					quantityRatioInput.setContent("");
					storageUnitInput.setContent("");
					storageRatioInput.setContent("");
				}
			}
			// Mirror of the "1" path for the number side: the weight side is blanked and the plain
			// account is the unit that must differ.
			if (data.getUnitType().equals("2")) {
				data.setWeightStoreAccount("");
				data.setWeightStoreConvertRatio(new Double(0));
				storageUnitInput.setContent("");
				storageRatioInput.setContent("");
				if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
					String storagerNumUnitStr = String.valueOf(quantityUnitInput.getContent());
					String storagerRatioStr = String.valueOf(quantityRatioInput.getContent());

					if (StringUtils.isBlank(storagerNumUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.num_unit_tip), (short) 2);
						return false;
					}
					if (StringUtils.isBlank(storagerRatioStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.num_ratio_tip), (short) 2);
						return false;
					}
					if (data.getAccount().equals(storagerNumUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_change_raw_storage_num_unit), (short) 2);
						return false;
					}
					Double ratio = ConvertUtils.toDouble(storagerRatioStr);
					data.setStoreAccount(storagerNumUnitStr);
					data.setStoreConvertRatio(ratio);
				} else {
					data.setStoreConvertRatio(new Double(1));
					data.setStoreAccount(data.getAccount());
					quantityUnitInput.setContent("");
					quantityRatioInput.setContent("");
					storageUnitInput.setContent("");
					storageRatioInput.setContent("");
				}
			}
			// Type "3" checks all four fields for blanks first, then checks that both units
			// differ. A record is written only after every check passes, so a failure leaves the
			// record unchanged.
			if (data.getUnitType().equals("3")) {
				if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
					String weightstorageUnitStr = String.valueOf(storageUnitInput.getContent());
					String weightRatioStr = String.valueOf(storageRatioInput.getContent());
					String numstorageUnitStr = String.valueOf(quantityUnitInput.getContent());
					String numRatioStr = String.valueOf(quantityRatioInput.getContent());
					if (StringUtils.isBlank(weightstorageUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.weight_unit_tip), (short) 2);
						return false;
					}
					if (StringUtils.isBlank(weightRatioStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.weight_ratio_tip), (short) 2);
						return false;
					}
					if (StringUtils.isBlank(numstorageUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.num_unit_tip), (short) 2);
						return false;
					}
					if (StringUtils.isBlank(numRatioStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.num_ratio_tip), (short) 2);
						return false;
					}
					if (data.getWeightAccount().equals(weightstorageUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_change_raw_storage_weight_unit), (short) 2);
						return false;
					}
					if (data.getAccount().equals(numstorageUnitStr)) {
						infoBox.show(context.getString(R.string.tip), context.getString(R.string.please_change_raw_storage_num_unit), (short) 2);
						return false;
					}
					Double weightRation = ConvertUtils.toDouble(weightRatioStr);
					Double numRation = ConvertUtils.toDouble(numRatioStr);
					data.setWeightStoreAccount(weightstorageUnitStr);
					data.setWeightStoreConvertRatio(weightRation);
					data.setStoreAccount(numstorageUnitStr);
					data.setStoreConvertRatio(numRation);
				} else {
					// With the switch off, both sides fall back to their consumption units at
					// ratio 1, matching the defaults that initWithData treats as no separate
					// storage unit.
					data.setWeightStoreConvertRatio(new Double(1));
					data.setStoreConvertRatio(new Double(1));
					data.setStoreAccount(data.getAccount());
					data.setWeightStoreAccount(data.getWeightAccount());
					quantityUnitInput.setContent("");
					quantityRatioInput.setContent("");
					storageUnitInput.setContent("");
					storageRatioInput.setContent("");
				}
			}
		}
		return true;
	}

	@Override

	public void setVisibility(int visibility) {
		rawOperView.setVisibility(visibility);

	}

	/**
	 * Lays out labels and groups for the record's unit type without touching any input text. Only
	 * the "3" branch reads the master switch. For "1" and "2", diffInUnitContainer is left as it
	 * is, so the master switch still decides whether the chosen group shows.
	 */
	public void initBtn(RawInfo data) {
		this.data = data;
		numContainer.setVisibility(View.GONE);
		weightContainer.setVisibility(View.GONE);
		if (data.getUnitType().equals("1")) {
			storageUnitInput.setLabel(context.getString(R.string.storage_unit));
			storageRatioInput.setLabel(context.getString(R.string.storage_unit_storage_ratio));
			diffInNumUnitContainer.setVisibility(View.GONE);
			diffInWeightUnitContainer.setVisibility(View.VISIBLE);
		} else if (data.getUnitType().equals("2")) {
			quantityUnitInput.setLabel(context.getString(R.string.storage_unit));
			quantityRatioInput.setLabel(context.getString(R.string.storage_unit_storage_ratio));
			diffInNumUnitContainer.setVisibility(View.VISIBLE);
			diffInWeightUnitContainer.setVisibility(View.GONE);
		} else if (data.getUnitType().equals("3")) {
			// When the master switch is already on, both sub-switches are forced on so they agree
			// with the two groups being shown.
			if (Base.TRUE.equals(SwitchUtil.getSwitchValue(switchBtn))) {
				numContainer.setVisibility(View.VISIBLE);
				weightContainer.setVisibility(View.VISIBLE);
				SwitchUtil.setSwitchValue(switchNumBtn, Base.TRUE);
				SwitchUtil.setSwitchValue(switchWeightBtn, Base.TRUE);
				diffInNumUnitContainer.setVisibility(View.VISIBLE);
				diffInWeightUnitContainer.setVisibility(View.VISIBLE);
			} else {
				diffInUnitContainer.setVisibility(View.GONE);
				diffInNumUnitContainer.setVisibility(View.GONE);
				diffInWeightUnitContainer.setVisibility(View.GONE);
			}

			// The dual labels are applied whether the switch is on or off, so the fields are
			// labelled correctly when the user turns it on later.
			storageUnitInput.setLabel(context.getString(R.string.weight_storage_unit));
			storageRatioInput.setLabel(context.getString(R.string.storage_unit_cmp_consumsption_ratio));
			quantityUnitInput.setLabel(context.getString(R.string.storage_quantity_unit));
			quantityRatioInput.setLabel(context.getString(R.string.storage_quantity_cmp_consumsption_ratio));
		}
	}

}
