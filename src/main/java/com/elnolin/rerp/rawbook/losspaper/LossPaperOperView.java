/*
 * Form for creating and editing a loss record, built on the shared raw-paper operation view. It
 * adds a record name, warehouse choice, loss time and memo, plus a button for importing papers. A
 * warehouse is chosen through the inherited option picker and received in finishSelect; the time
 * comes from the shared date-time picker box through pickDateTime. validateRawPaper checks the
 * form, then copies it into rawPaper and parses the time. renderRawPaperView clears the warehouse
 * choice and sets the time to now, while show loads both from an existing record.
 */
package com.elnolin.rerp.rawbook.losspaper;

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
 * 报损操作视图
 */
public class LossPaperOperView extends RawPaperOperView implements IDateTimePick {

    private Button warehouseBtn;

    private ItemEditText paperNumberInput;

    private TextView serialNumberTxt;

    private Button lossTimeBtn;

    private ItemEditText memoInput;

    private Button importPaperBtn;

    private String warehouseId;

    private String warehouseName;

    private DateTimePickerBox dateTimePickBox;

    public LossPaperOperView(RawApplication application, Platform platform, MainActivity context,
                             LayoutInflater inflater, FrameLayout viewContainer, RawPaperModule rawPaperModule) {
        super(application, platform, context, inflater, viewContainer, rawPaperModule);

        // The date-time picker box is shared by the application and taken from its box register.
        this.dateTimePickBox = application.getMainBoxRegister().getDateTimePickerBox();
    }

    @Override
    public void initMainView() {
        // The layout is assigned before the super call so that the inherited setup uses it.
        operView = inflater.inflate(R.layout.losspaper_oper_view, null);
        super.initMainView();

        paperNumberInput = (ItemEditText) operView.findViewById(R.id.input_paper_number);
        memoInput = (ItemEditText) operView.findViewById(R.id.input_memo);
        serialNumberTxt = (TextView) operView.findViewById(R.id.input_serial_number);
        warehouseBtn = (Button) operView.findViewById(R.id.btn_warehouse);
        lossTimeBtn = (Button) operView.findViewById(R.id.btn_loss_time);
        importPaperBtn = (Button) operView.findViewById(R.id.btn_import_paper);
    }

    @Override
    public void initButtonEvent() {
        super.initButtonEvent();
        warehouseBtn.setOnClickListener(this);
        lossTimeBtn.setOnClickListener(this);
        importPaperBtn.setOnClickListener(this);
    }

    @Override
    protected void renderRawPaperView(RawPaper rawPaper) {
        paperNumberInput.setContent(rawPaper.getName());
        serialNumberTxt.setText(rawPaper.getCode());
        warehouseBtn.setText(rawPaper.getToRWName());
        lossTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(new Date()));
        memoInput.setContent(rawPaper.getMemo());
        warehouseId = "";
        warehouseName = "";
    }

    @Override
    public void onClick(View v) {
        // The inherited handler runs first for the shared buttons; the code below then handles the
        // warehouse and time buttons.
        super.onClick(v);
        try {
            Button btn = (Button) v;
            if (btn == warehouseBtn) {
                prepareWarehouseData();
            } else if (btn == lossTimeBtn) {
                // The picker is started with the current time in DATETIME_FORMAT, while the button
                // and validateRawPaper use DATETIME_FORMAT2.
                dateTimePickBox.initWithDate(context.getString(R.string.loss_time),
                        DateUtils.DATETIME_FORMAT.format(new Date()), this);
                dateTimePickBox.show();
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    private void prepareWarehouseData() {
        // Passes the default-warehouse title, the current warehouseId and the option code 2 as
        // they stand; the choice comes back through finishSelect.
        prepareOptionView(context.getString(R.string.default_warehouse), warehouseId,
                (short) 2);
    }

    @Override
    public void finishSelect(NameItemVO data) {
        // A null selection keeps the previous warehouse.
        if (data != null) {
            warehouseName = data.getName();
            warehouseId = data.getId();
            warehouseBtn.setText(warehouseName);
        }
    }

    @Override
    public void addRawPaper() {
        // The kind is set before the inherited add so that a new record is marked as a loss.
        this.kind = RawPaper.RAWPAPER_LOSE;
        super.addRawPaper();
    }

    @Override
    public boolean pickDateTime(String dateTime) {
        // Accepts any string and always returns true; validateRawPaper parses it later.
        lossTimeBtn.setText(dateTime);
        return true;
    }

    @Override
    protected boolean validateRawPaper() {
        String rawPaperName = String.valueOf(paperNumberInput.getContent());
        String memo = String.valueOf(memoInput.getContent());
        String dateStr = String.valueOf(lossTimeBtn.getText());

        // A blank name or warehouseId stops the check here through Assert with the matching
        // message, before anything is copied.
        Assert.isNotBlank(rawPaperName, context.getString(R.string.paper_number_not_empty_tip));
        Assert.isNotBlank(warehouseId, context.getString(R.string.select_warehouse_tip));

        // These fields are copied before the date is parsed, so on a parse failure rawPaper
        // already holds the new name, memo, warehouse and entry user.
        rawPaper.setName(rawPaperName);
        rawPaper.setMemo(memo);
        rawPaper.setWarehouseId(warehouseId);
        rawPaper.setToRWName(warehouseName);
        rawPaper.setInputUser(platform.getUser().getName());
        // If dateStr does not parse, the error goes to the handler, the add date is left as it
        // was, and false is returned.
        try {
            rawPaper.setAddOpDate(DateUtils.DATETIME_FORMAT2.parse(dateStr).getTime());
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return false;
        }
        return true;
    }

    @Override
    protected void show(RawPaper rawPaper) {
        paperNumberInput.setContent(rawPaper.getName());
        serialNumberTxt.setText(rawPaper.getCode());
        warehouseBtn.setText(rawPaper.getToRWName());
        lossTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
        memoInput.setContent(rawPaper.getMemo());
        warehouseId = rawPaper.getWarehouseId();
        warehouseName = rawPaper.getToRWName();
    }
}
