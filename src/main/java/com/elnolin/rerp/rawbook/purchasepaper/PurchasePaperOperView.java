/*
 * Drives the purchase (buy) variant of the raw-paper editing screen on top of the generic
 * RawPaperOperView. For a new paper, renderRawPaperView fills the form with defaults. For an
 * existing one, show loads it from the RawPaper. On save, validateRawPaper copies the form back
 * into rawPaper. Supplier choice goes out through prepareOptionView and comes back through
 * finishSelect, with optionType recording which list was opened. The purchase time goes out
 * through the shared date-time picker box and comes back through pickDateTime. The supplier and
 * warehouse id/name fields carry the current selection between these callbacks and validation.
 */
package com.elnolin.rerp.rawbook.purchasepaper;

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
 * 采购单相关操作界面
 */
public class PurchasePaperOperView extends RawPaperOperView implements IDateTimePick {

    //供应商
    private static final short SUPPLIER_OPTION = 1;

    //仓库
    private static final short WAREHOUSE_OPTION = 2;

    //选项列表类型
    private short optionType = SUPPLIER_OPTION;

    //库存单编号输入框
    private ItemEditText paperNumberInput;

    //备注
    private ItemEditText memoInput;

    //库存单序号
    private TextView serialNumberTxt;
    //供应商按钮
    private Button supplierBtn;

    //入库时间按钮
    private Button inTimeBtn;

    //导入库存按钮
    private Button importPaperBtn;

    //供应商标识
    private String supplierId;

    //供应商名称
    private String supplierName;

    //入库仓库id
    private String warehouseId;

    //入库仓库名称
    private String warehouseName;

    //时间选择器
    private DateTimePickerBox dateTimePickBox;


    /**
     * The date-time picker is taken from the application's main box register instead of being
     * built here; onClick and pickDateTime both work through it.
     */
    public PurchasePaperOperView(RawApplication rawApplication,
                                 Platform platform,
                                 MainActivity activity,
                                 LayoutInflater inflater,
                                 FrameLayout viewContainer,
                                 RawPaperModule module) {
        super(rawApplication,platform, activity, inflater, viewContainer, module);
        this.dateTimePickBox = rawApplication.getMainBoxRegister().getDateTimePickerBox();
    }

    @Override
    public void initMainView() {
        // operView must hold the purchase layout before the base initMainView runs, and the
        // findViewById lookups below read from it.
        operView = inflater.inflate(R.layout.purchasepaper_oper_view, null);
        super.initMainView();

        paperNumberInput = (ItemEditText) this.operView.findViewById(R.id.purchase_paper_number);
        memoInput = (ItemEditText) this.operView.findViewById(R.id.input_memo);
        serialNumberTxt = (TextView) this.operView.findViewById(R.id.input_serial_number);
        supplierBtn = (Button) this.operView.findViewById(R.id.btn_supplier);
        inTimeBtn = (Button) this.operView.findViewById(R.id.btn_in_time);
        importPaperBtn = (Button) this.operView.findViewById(R.id.btn_import_paper);
    }

    /**
     * 初始化界面事件
     */
    @Override
    protected void initButtonEvent() {
        // The base wiring runs first. The three buttons then all route to this class's onClick,
        // which branches only on the supplier and time buttons.
        super.initButtonEvent();

        supplierBtn.setOnClickListener(this);
        inTimeBtn.setOnClickListener(this);
        importPaperBtn.setOnClickListener(this);
    }

    /**
     * 新增状态下，初始化界面相关库存单信息
     *
     * @param rawPaper 原材料库存单
     */
    @Override
    protected void renderRawPaperView(RawPaper rawPaper) {
        // Used for a new paper. The time defaults to now in DATETIME_FORMAT2, the same format
        // validateRawPaper parses, so an untouched default parses back cleanly.
        paperNumberInput.setContent(rawPaper.getName());
        serialNumberTxt.setText(rawPaper.getCode());
        memoInput.setContent(rawPaper.getMemo());
        supplierBtn.setText(rawPaper.getSupplyName());
        inTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(new Date()));
        // Supplier fields reset to null, while the warehouse fields reset to empty strings.
        // validateRawPaper copies whichever value is held straight into the paper.
        this.supplierId = null;
        this.supplierName = null;
        this.warehouseId = "";
        this.warehouseName = "";
    }

    @Override
    public void onClick(View view) {
        // The base click handling runs first. The cast means a non-Button view throws
        // ClassCastException, which is caught below and passed to the exception handler.
        super.onClick(view);
        try {
            Button buttonView = (Button) view;
            if (buttonView == supplierBtn) {
                this.prepareSupplierData();
            } else if (buttonView == inTimeBtn) {
                // The picker is seeded with the current time in DATETIME_FORMAT under the
                // purchase-time title, and this view receives the result in pickDateTime.
                dateTimePickBox.initWithDate(context.getString(R.string.purchase_time),
                        DateUtils.DATETIME_FORMAT.format(new Date()),
                        this);
                dateTimePickBox.show();
            }
        } catch (Throwable e) {
            exceptionHandler.handlerException(e);
        }
    }

    /**
     * 准备供应商数据
     */
    private void prepareSupplierData() {
        // optionType must be set before the list opens, because finishSelect uses it to decide
        // which fields receive the chosen item. The current supplierId is passed as the existing
        // selection.
        optionType = SUPPLIER_OPTION;
        this.prepareOptionView(context.getString(R.string.supplier), supplierId, SUPPLIER_OPTION);
    }

    /**
     * 选择日期时间
     */
    @Override
    public boolean pickDateTime(String date) {
        // The picked text is shown unchanged. It is only parsed later, in validateRawPaper, with
        // DATETIME_FORMAT2.
        inTimeBtn.setText(date);
        return true;
    }

    @Override
    public void finishSelect(NameItemVO nameItemVO) {
        // A null item leaves every selection as it was. A warehouse pick updates only the fields,
        // since no warehouse button exists on this screen.
        if (nameItemVO != null) {
            if (SUPPLIER_OPTION == optionType) {
                supplierName = nameItemVO.getName();
                supplierId = nameItemVO.getId();
                supplierBtn.setText(supplierName);
            } else if (WAREHOUSE_OPTION == optionType) {
                warehouseName = nameItemVO.getName();
                warehouseId = nameItemVO.getId();
            }
        }
    }

    /**
     * 新增原材料库存单
     */
    @Override
    public void addRawPaper() {
        //设置库存单类型为采购
        kind = RawPaper.RAWPAPER_BUY;
        // kind is set to the purchase type before the base add flow runs, so the new paper is
        // created as a buy paper.
        super.addRawPaper();
    }

    @Override
    protected boolean validateRawPaper() {
        // The paper number is the only field asserted non-blank. Supplier and warehouse are copied
        // even when null or empty.
        String rawPaperName = String.valueOf(paperNumberInput.getContent());
        String memo = String.valueOf(memoInput.getContent());
        String inputDate = String.valueOf(inTimeBtn.getText());
        Assert.isNotBlank(rawPaperName, context.getString(R.string.paper_number_not_empty_tip));
        rawPaper.setName(rawPaperName);
        rawPaper.setMemo(memo);
        rawPaper.setSupplyId(supplierId);
        rawPaper.setSupplyName(supplierName);
        rawPaper.setWarehouseId(warehouseId);
        //设置入库仓库名称
        rawPaper.setToRWName(warehouseName);
        //输入人
        rawPaper.setInputUser(platform.getUser().getName());
        try {
            // If the time text does not parse with DATETIME_FORMAT2, the handler gets the
            // exception, the add-op date is left as it was, and validation returns false.
            rawPaper.setAddOpDate(DateUtils.DATETIME_FORMAT2.parse(inputDate).getTime());
        } catch (Throwable e) {
            exceptionHandler.handlerException(e);
            return false;
        }
        //输入人
       rawPaper.setInputUser(platform.getUser().getName());
       return true;
    }

    @Override
    protected void show(RawPaper rawPaper) {
        // Used for an existing paper. The time button shows operateDate in DATETIME_FORMAT2, and
        // saving parses that text into the add-op date. Each selection field is reloaded from the
        // paper so that finishSelect and validation start from the stored values.
        paperNumberInput.setContent(rawPaper.getName());
        serialNumberTxt.setText(rawPaper.getCode());
        memoInput.setContent(rawPaper.getMemo());
        supplierBtn.setText(rawPaper.getSupplyName());
        inTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
        this.supplierId = rawPaper.getSupplyId();
        this.supplierName = rawPaper.getSupplyName();
        this.warehouseId = rawPaper.getWarehouseId();
        this.warehouseName = rawPaper.getToRWName();
    }
}
