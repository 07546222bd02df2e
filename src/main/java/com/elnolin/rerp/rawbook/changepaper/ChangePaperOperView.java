/*
 * Form to create or edit a change paper, with a paper number, memo, target warehouse and time.
 * Pressing the warehouse button calls prepareOptionView, and the choice comes back through
 * finishSelect, which stores its id and name. Pressing the time button opens the shared date-time
 * picker, and pickDateTime writes the picked text onto the button. validateRawPaper checks the
 * inputs and copies them into rawPaper. renderRawPaperView prepares the form for a new paper, and
 * show loads an existing one.
 */
package com.elnolin.rerp.rawbook.changepaper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.client.IDateTimePick;
import com.elnolin.rerp.exception.IExceptionHandler;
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
 * 原料阅单操作界面
 */
public class ChangePaperOperView extends RawPaperOperView implements IDateTimePick {

	private ItemEditText paperNumberInput;
	private TextView serialNumberTxt;

	private Button warehouseBtn;
	private Button inTimeBtn;
	private Button importPaperBtn;

	private ItemEditText memoInput;

	private static final short WAREHOUSE_OPTION = 1;

	private String warehouseId;
	private String warehouseName;

	/**
	 * Nothing in this class changes optionType, so finishSelect always treats a selection as a
	 * warehouse.
	 */
	private short optionType = WAREHOUSE_OPTION;
	
  	private DateTimePickerBox dateTimePickBox;
	
	private IExceptionHandler exceptionHandler;

	public ChangePaperOperView(RawApplication application, Platform platform,
                               MainActivity context, LayoutInflater inflater,
                               FrameLayout viewContainer, RawPaperModule rawPaperModule) {

		super(application, platform, context, inflater, viewContainer, rawPaperModule);
		
		// The picker comes from the application's register, so this view shares it with any other
		// user of that register.
		this.dateTimePickBox = application.getMainBoxRegister().getDateTimePickerBox();
		this.exceptionHandler = platform.getExceptionHandler();
	}

	@Override
	public void initMainView() {

		operView = inflater.inflate(
				R.layout.changepaper_oper_view, null);

		super.initMainView();

		paperNumberInput = (ItemEditText) operView
				.findViewById(R.id.input_paper_number);
		serialNumberTxt = (TextView) operView
				.findViewById(R.id.txt_serial_number);

		warehouseBtn = (Button) operView.findViewById(R.id.btn_warehouse);
		inTimeBtn = (Button) operView.findViewById(R.id.btn_in_time);
		importPaperBtn = (Button) operView.findViewById(R.id.btn_import_paper);

		memoInput = (ItemEditText) operView.findViewById(R.id.input_memo);

	}

	@Override
	protected void initButtonEvent() {

		super.initButtonEvent();
		warehouseBtn.setOnClickListener(this);
		inTimeBtn.setOnClickListener(this);
		importPaperBtn.setOnClickListener(this);
	}

	@Override
	public void finishSelect(NameItemVO data) {

		// A null selection is ignored and keeps the warehouse already chosen.
		if (data != null) {

			if (WAREHOUSE_OPTION == optionType) {

				warehouseName = data.getName();
				warehouseId = data.getId();
				warehouseBtn.setText(warehouseName);
			}
		}

	}

	@Override
	protected void renderRawPaperView(RawPaper rawPaperCopy) {

		paperNumberInput.setContent(rawPaperCopy.getName());
		serialNumberTxt.setText(rawPaperCopy.getCode());
		memoInput.setContent(rawPaperCopy.getMemo());
		warehouseBtn.setText(rawPaperCopy.getToRWName());
		// A new paper starts with the current time.
		inTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(new Date()));
		// The id is cleared even though the button shows the copy's warehouse name, so
		// validateRawPaper rejects the form until a warehouse is picked.
		warehouseId = "";
		warehouseName = "";
	}

	public void onClick(View view) {

		// super.onClick runs first. A view that is not a Button then fails the cast, and the
		// failure goes to the exception handler.
		super.onClick(view);
		try {
		  Button btn = (Button) view;
		  if(btn == this.warehouseBtn)
			  prepareWarehouseData();
		  else if(btn == this.inTimeBtn){
			  // The picker is opened at the current time, not at the time now on the button.
			  this.dateTimePickBox.initWithDate(context.getString(R.string.change_time),
					  					DateUtils.DATETIME_FORMAT.format(new Date()),this);
              this.dateTimePickBox.show();				  
		  }
		}catch(Throwable t){
			  exceptionHandler.handlerException(t);
		  }
	}

	/*仓库选项准备*/
	private void prepareWarehouseData() {

		// The current id is passed so the option view knows the existing choice; the result comes
		// back in finishSelect.
		prepareOptionView(context.getString(R.string.warehouse),
				warehouseId, (short) 2);
	}


    @Override
    public boolean pickDateTime(String dateTime) {

    	// The picked text is stored as shown, and is only parsed later in validateRawPaper.
    	inTimeBtn.setText(dateTime);
    	
    	return true;
    }  
    
	@Override
	public void addRawPaper() {
	    // The kind is set before super.addRawPaper, so the inherited add works on a change paper.
	    kind = RawPaper.RAWPAPER_CHANGE;
		super.addRawPaper();
	}

	@Override
	protected boolean validateRawPaper() {

		String rawPaperName = String.valueOf(paperNumberInput.getContent());

		String memo = String.valueOf(memoInput.getContent());
		String dateStr = String.valueOf(inTimeBtn.getText());

		// Both checks come before any field of rawPaper is written.
		Assert.isNotBlank(rawPaperName,
				context.getString(R.string.paper_number_not_empty_tip));
		Assert.isNotBlank(warehouseId,
				context.getString(R.string.select_warehouse_tip));

		// These fields are written before the date is parsed, so a parse failure returns false
		// with name, memo, warehouse and inputter already set on rawPaper.
		rawPaper.setName(rawPaperName);
		rawPaper.setMemo(memo);

		rawPaper.setWarehouseId(warehouseId);
		rawPaper.setToRWName(warehouseName);
		// The inputter is always the current platform user, not a value from the form.
		rawPaper.setInputUser(platform.getUser().getName());
		try {
		// A date that fails to parse goes to exceptionHandler. The method returns false and
		// addOpDate stays unset.
		rawPaper.setAddOpDate(DateUtils.DATETIME_FORMAT2.parse(dateStr).getTime());
		}catch(Throwable t){
			this.exceptionHandler.handlerException(t);
			return false;
		}

		return true;
	}

	@Override
	protected void show(RawPaper rawPaper) {

		paperNumberInput.setContent(rawPaper.getName());
		serialNumberTxt.setText(rawPaper.getCode());
		memoInput.setContent(rawPaper.getMemo());
		warehouseBtn.setText(rawPaper.getToRWName());
		inTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper
				.getOperateDate()));
		// Loading the id and name here lets validation pass without picking the warehouse again.
		warehouseId = rawPaper.getWarehouseId();
		warehouseName = rawPaper.getToRWName();
	}

}
