/*
 * Drives the edit screen for a transfer paper that moves stock between two warehouses, on top of
 * RawPaperOperView. initMainView binds the widgets, initButtonEvent makes this view their click
 * listener, and onClick opens either the warehouse chooser or the date-time picker. One chooser
 * serves both warehouses, so optionType records which side was opened and finishSelect stores the
 * picked name and ID on that side. renderRawPaperView fills the form for a new paper and show
 * fills it from a saved one; validateRawPaper then copies the form back into rawPaper.
 */
package com.elnolin.rerp.rawbook.allocpaper;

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
 * 
 * 原料调拨主页面
 *
 */
public class AllocPaperOperView extends RawPaperOperView implements IDateTimePick {

	/**
	 * 出库
	 */
	private static final short OUTWAREHOUSE_OPTION = 1;
	/**
	 * 入库
	 */
	private static final short INWAREHOUSE_OPTION = 2;
	
	/**
	 ** 调拨单编号编辑框
	 */
	private ItemEditText paperNumberInput;
	
	/**
	 ** 流水号
	 */
	private TextView serialNumberTxt;
	
	/**
	 ** 出库仓库按钮
	 */
	private Button outWarehouseBtn;
	
	/**
	 ** 入库仓库按钮
	 */
	private Button inWarehouseBtn;
	
	/**
	 * 出库仓库名
	 */
	private String outWarehouseName;
	
	/**
	 * 出库仓库ID
	 */
	private String outWarehouseId;
	
	/**
	 * 入库仓库名
	 */
	private String inWarehouseName;
	
	/**
	 * 入库仓库ID
	 */
	private String inWarehouseId;
	/**
	 ** 入库时间按钮
	 */
	private Button inTimeBtn;
	
	/**
	 ** 导入单据按钮
	 */
	private Button importPaperBtn;
	
	/**
	 ** 备注输入框
	 */
	private ItemEditText memoInput;
	
	/**
	 * 是出库还是入操作标识
	 */
	private short optionType = OUTWAREHOUSE_OPTION;

	/**
	 * Shared picker taken from the application's box register in the constructor; it reports back
	 * through pickDateTime because this view passes itself as the callback.
	 */
	private DateTimePickerBox dateTimePickerBox;
	
	public AllocPaperOperView(RawApplication application, Platform platform, MainActivity context,
                              LayoutInflater inflater, FrameLayout viewContainer, RawPaperModule rawPaperModule) {
		super(application,platform, context, inflater, viewContainer, rawPaperModule);
		dateTimePickerBox = application.getMainBoxRegister().getDateTimePickerBox();
	}

	@Override
	public void initMainView() {
		// The layout is inflated into operView before the base initMainView runs, and the child
		// widgets below are then looked up in it.
		operView = inflater.inflate(R.layout.allocpaper_oper_view, null);
		super.initMainView();
		paperNumberInput = (ItemEditText) operView.findViewById(R.id.alloc_paper_number);
		serialNumberTxt = (TextView) operView.findViewById(R.id.txt_serial_number);
		outWarehouseBtn = (Button) operView.findViewById(R.id.btn_out_warehouse);
		inWarehouseBtn = (Button) operView.findViewById(R.id.btn_in_warehouse);
		inTimeBtn = (Button) operView.findViewById(R.id.btn_in_time);
		importPaperBtn = (Button) operView.findViewById(R.id.btn_import_paper);
		memoInput = (ItemEditText) operView.findViewById(R.id.input_memo);
	}
	
	@Override
	protected void initButtonEvent() {
		super.initButtonEvent();
		outWarehouseBtn.setOnClickListener(this);
		inWarehouseBtn.setOnClickListener(this);
		inTimeBtn.setOnClickListener(this);
		importPaperBtn.setOnClickListener(this);
	}

	@Override
	protected void renderRawPaperView(RawPaper rawPaper) {
		paperNumberInput.setContent(rawPaper.getName());
		serialNumberTxt.setText(rawPaper.getCode());
		memoInput.setContent(rawPaper.getMemo());
		outWarehouseBtn.setText(rawPaper.getFromRWName());
		inWarehouseBtn.setText(rawPaper.getToRWName());
		// A new paper starts at the current time in DATETIME_FORMAT2, the same format
		// validateRawPaper parses back.
		inTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(new Date()));
		// The buttons show the paper's warehouse names, but the IDs are cleared, so the ID checks
		// in validateRawPaper fail until both warehouses are picked again through finishSelect.
		outWarehouseId = "";
		outWarehouseName = "";
		inWarehouseId = "";
		inWarehouseName = "";
	}
	
	@Override
    public void onClick(View v) {
		super.onClick(v);
		try {
			// The base handler runs first; a click from a view that is not a Button throws on this
			// cast and is passed to the exception handler.
			Button btn = (Button) v;
			if (btn == outWarehouseBtn) {
				prepareOutWarehouseData();
			} else if (btn == inWarehouseBtn) {
				prepareInWarehouseData();
			}else if (btn == inTimeBtn) {
                // The picker opens at the current time in DATETIME_FORMAT; pickDateTime stores the
                // text it returns, and validateRawPaper later parses that text with
                // DATETIME_FORMAT2.
                dateTimePickerBox.initWithDate(context.getString(R.string.alloc_time), DateUtils.DATETIME_FORMAT.format(new Date()),this);
                dateTimePickerBox.show();
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
    }
	
    /**
     * 打开出库仓库选择框
     */
    private void prepareOutWarehouseData() {
    	// optionType must be set before the chooser opens, because finishSelect reads it to decide
    	// which warehouse a selection belongs to.
    	optionType = OUTWAREHOUSE_OPTION;
		prepareOptionView(context.getString(R.string.out_warehouse),outWarehouseId,(short) 2);
	}		
	
	/**
	 * 打开入库仓库选择框
	 */
	private void prepareInWarehouseData() {
		optionType = INWAREHOUSE_OPTION;
		prepareOptionView(context.getString(R.string.in_warehouse),inWarehouseId,(short) 2);
	}

	@Override
	public void finishSelect(NameItemVO data) {
		// A null selection leaves both warehouses unchanged. For example, after
		// prepareInWarehouseData, picking an item sets inWarehouseId, inWarehouseName and the in
		// button's text.
		if (data != null) {
			if (OUTWAREHOUSE_OPTION == optionType) {
				outWarehouseName = data.getName();
				outWarehouseId = data.getId();
				outWarehouseBtn.setText(outWarehouseName);
			} else if (INWAREHOUSE_OPTION == optionType) {
				inWarehouseName = data.getName();
				inWarehouseId = data.getId();
				inWarehouseBtn.setText(inWarehouseName);
			}
		}
	}
	
	@Override
	public void addRawPaper() {
		// The kind is set before the base add runs, so it is already in place there.
		kind = RawPaper.RAWPAPER_GET;
		super.addRawPaper();
	}
	
	@Override
	protected boolean validateRawPaper() {
		String rawPaperName = String.valueOf(paperNumberInput.getContent());
		String memo = String.valueOf(memoInput.getContent());
		String dateStr = String.valueOf(inTimeBtn.getText());
		// These checks run before any field is written to rawPaper; the ID checks rely on
		// warehouses chosen through finishSelect or restored by show.
		Assert.isNotBlank(rawPaperName,context.getString(R.string.paper_number_not_empty_tip));
		Assert.isNotBlank(outWarehouseId,context.getString(R.string.select_outwarehouse_tip));
		Assert.isNotBlank(inWarehouseId,context.getString(R.string.select_inwarehouse_tip));
		rawPaper.setName(rawPaperName);
		rawPaper.setMemo(memo);
		rawPaper.setFromWarehouseId(outWarehouseId);
		rawPaper.setFromRWName(outWarehouseName);
		rawPaper.setWarehouseId(inWarehouseId);
		rawPaper.setToRWName(inWarehouseName);
		rawPaper.setInputUser(platform.getUser().getName());
		try {
			// If parsing fails, the error is reported and validation returns false.
			rawPaper.setAddOpDate(DateUtils.DATETIME_FORMAT2.parse(dateStr).getTime());
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return false;
		}
		boolean flag = true;
		// Sameness is judged by warehouse name, not ID, and flag becomes false after the assertion
		// call, so matching names never yield true.
		if(rawPaper.getFromRWName().equals(rawPaper.getToRWName())) {
			Assert.isFromRWNameEqualsToRWName(rawPaper.getFromRWName(),rawPaper.getToRWName(),context.getString(R.string.fromRW_not_same_toRW));
			flag = false;
		}
		return flag;
	}

	@Override
	protected void show(RawPaper rawPaper) {
		paperNumberInput.setContent(rawPaper.getName());
		serialNumberTxt.setText(rawPaper.getCode());
		memoInput.setContent(rawPaper.getMemo());
		outWarehouseBtn.setText(rawPaper.getFromRWName());
		inWarehouseBtn.setText(rawPaper.getToRWName());
		// Unlike renderRawPaperView, the time comes from the saved operate date and the warehouse
		// IDs are kept, so a loaded paper validates without picking the warehouses again.
		inTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
		outWarehouseId = rawPaper.getFromWarehouseId();
		outWarehouseName = rawPaper.getFromRWName();
		inWarehouseId = rawPaper.getWarehouseId();
		inWarehouseName = rawPaper.getToRWName();
	}

	@Override
	public boolean pickDateTime(String dataTime) {
		// The chosen text is stored unchanged and the pick is always accepted.
		inTimeBtn.setText(dataTime);
		return true;
	}
}
