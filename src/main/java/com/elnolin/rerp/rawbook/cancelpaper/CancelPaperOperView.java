/*
 * Edit form for a cancel paper, built on RawPaperOperView, which copies the paper number, memo,
 * supplier, warehouse and cancel time into rawPaper when validated. Supplier and warehouse are
 * chosen through prepareOptionView, and optionType records which one was opened so that
 * finishSelect sends the chosen item to the right fields. The time comes from the
 * DateTimePickerBox, which calls pickDateTime. renderRawPaperView prepares the form for a new
 * paper, show loads an existing one, and addRawPaper marks the paper as RAWPAPER_OUT before the
 * base adds it.
 */
package com.elnolin.rerp.rawbook.cancelpaper;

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

public class CancelPaperOperView extends RawPaperOperView implements
		IDateTimePick {

	private final static short SUPPLIER_OPTION = 1;
	private final static short WAREHOUSE_OPTION = 2;
	private Button supplierBtn;
	private Button warehouseBtn;
	private Button inTimeBtn;
	private ItemEditText paperNumberInput;
	private ItemEditText memoInput;
	private Button importPaperBtn;
	private TextView serialNumberTxt;
	/**
	 * The chosen ids and names are kept apart from the button labels; validateRawPaper copies
	 * these fields, not the button text, into rawPaper.
	 */
	private String supplierId;
	private String supplierName;
	private String warehouseId;
	private String warehouseName;
	
	/**
	 * Records which picker was opened last; finishSelect reads it to decide where a selection
	 * goes.
	 */
	private short optionType = SUPPLIER_OPTION;
	private DateTimePickerBox dateTimePickBox;

	public CancelPaperOperView(RawApplication application, Platform platform,
			MainActivity context, LayoutInflater inflater,
			FrameLayout viewContainer, RawPaperModule rawPaperModule) {
		super(application, platform, context, inflater, viewContainer, rawPaperModule);
		this.dateTimePickBox = application.getMainBoxRegister()
				.getDateTimePickerBox();
	}

	@Override
	public void initMainView() {
		// Assigned before the base initMainView, so the base code works on the cancel operation
		// layout.
		operView = inflater.inflate(R.layout.cancelpaper_oper_view, null);
		super.initMainView();
		paperNumberInput = (ItemEditText) operView
				.findViewById(R.id.input_paper_number);
		memoInput = (ItemEditText) operView.findViewById(R.id.input_memo);
		serialNumberTxt = (TextView) operView
				.findViewById(R.id.input_serial_number);
		supplierBtn = (Button) operView.findViewById(R.id.btn_supplier);
		warehouseBtn = (Button) operView.findViewById(R.id.btn_warehouse);
		inTimeBtn = (Button) operView.findViewById(R.id.btn_in_time);
		importPaperBtn = (Button) operView.findViewById(R.id.btn_import_paper);
	}

	@Override
	protected void initButtonEvent() {
		super.initButtonEvent();
		supplierBtn.setOnClickListener(this);
		warehouseBtn.setOnClickListener(this);
		inTimeBtn.setOnClickListener(this);
		importPaperBtn.setOnClickListener(this);
	}

	@Override
	protected void renderRawPaperView(RawPaper rawPaper) {
		paperNumberInput.setContent(rawPaper.getName());
		serialNumberTxt.setText(rawPaper.getCode());
		memoInput.setContent(rawPaper.getMemo());
		supplierBtn.setText(rawPaper.getSupplyName());
		warehouseBtn.setText(rawPaper.getToRWName());
		// The time button starts at the current time. The warehouse id is reset to an empty
		// string, so the isNotBlank check in validateRawPaper rejects the form until a warehouse
		// is picked; the supplier is left null and is never checked.
		inTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(new Date()));
		supplierId = null;
		supplierName = null;
		warehouseId = "";
		warehouseName = "";
	}

	@Override
	public void onClick(View v) {
		// The base click handling runs first; because of the cast, a click from a view that is not
		// a Button throws, and the error goes to exceptionHandler.
		super.onClick(v);
		try {
			Button btn = (Button) v;
			if (btn == supplierBtn) {
				this.prepareSupplierData();
			} else if (btn == warehouseBtn) {
				this.prepareWarehouseData();
			} else if (btn == inTimeBtn) {
				// The picker is seeded with the current time in DATETIME_FORMAT and returns its
				// result through pickDateTime.
				dateTimePickBox.initWithDate(context.getString(R.string.cancel_time),
						DateUtils.DATETIME_FORMAT.format(new Date()), this);
				dateTimePickBox.show();
			}
		} catch (final Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	private void prepareSupplierData() {
		optionType = SUPPLIER_OPTION;
		// The trailing short is the option code passed to the base picker: 1 for supplier here and
		// 2 for warehouse below.
		this.prepareOptionView(context.getString(R.string.supplier),
				supplierId, (short) 1);
	}

	private void prepareWarehouseData() {
		optionType = WAREHOUSE_OPTION;
		this.prepareOptionView(
				context.getString(R.string.default_warehouse), warehouseId,
				(short) 2);
	}

	@Override
	public boolean pickDateTime(String dateTime) {
		// The picked string is shown as it is and is parsed only later, in validateRawPaper.
		inTimeBtn.setText(dateTime);
		return true;
	}

	@Override
	public void finishSelect(NameItemVO data) {
		// A null selection changes nothing.
		if (data != null) {
			if (SUPPLIER_OPTION == optionType) {
				supplierName = data.getName();
				supplierId = data.getId();
				supplierBtn.setText(supplierName);
			} else if (WAREHOUSE_OPTION == optionType) {
				warehouseName = data.getName();
				warehouseId = data.getId();
				warehouseBtn.setText(warehouseName);
			}
		}
	}

	@Override
	public void addRawPaper() {
		// The kind is set before the base addRawPaper runs, so the base code sees RAWPAPER_OUT.
		kind=RawPaper.RAWPAPER_OUT;
		super.addRawPaper();
	}

	@Override
	protected boolean validateRawPaper() {
		String rawPaperName = String.valueOf(paperNumberInput.getContent());
		String memo = String.valueOf(memoInput.getContent());
		String dateStr = String.valueOf(inTimeBtn.getText());
		// Paper number and warehouse are required, while supplier and memo may be empty.
		Assert.isNotBlank(rawPaperName, context.getString(R.string.paper_number_not_empty_tip));
		Assert.isNotBlank(warehouseId, context.getString(R.string.select_warehouse_tip));
		rawPaper.setName(rawPaperName);
		rawPaper.setMemo(memo);
		rawPaper.setSupplyId(supplierId);
		rawPaper.setSupplyName(supplierName);
		rawPaper.setWarehouseId(warehouseId);
		rawPaper.setToRWName(warehouseName);
		rawPaper.setInputUser(this.platform.getUser().getName());
		// If the date fails to parse, the error goes to exceptionHandler, the add date stays
		// unchanged, and the method returns false.
		try {
			rawPaper.setAddOpDate(DateUtils.DATETIME_FORMAT2.parse(dateStr).getTime());
		} catch (final Throwable t) {
			exceptionHandler.handlerException(t);
			return false;
		}
		return true;
	}

	protected void show(RawPaper rawPaper) {
		paperNumberInput.setContent(rawPaper.getName());
		serialNumberTxt.setText(rawPaper.getCode());
		memoInput.setContent(rawPaper.getMemo());
		supplierBtn.setText(rawPaper.getSupplyName());
		warehouseBtn.setText(rawPaper.getToRWName());
		// Unlike renderRawPaperView, this loads the paper's own operate date and its supplier and
		// warehouse ids, so a loaded paper keeps its saved choices without a new pick.
		inTimeBtn
				.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
		supplierId = rawPaper.getSupplyId();
		supplierName = rawPaper.getSupplyName();
		warehouseId = rawPaper.getWarehouseId();
		warehouseName = rawPaper.getToRWName();
	}

}
