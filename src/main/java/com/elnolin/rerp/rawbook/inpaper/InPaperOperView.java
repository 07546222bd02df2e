/*
 * Runs the edit screen for a RawPaper of kind RAWPAPER_IN. It fills the form from a paper, lets
 * the user pick a supplier, a warehouse and an in-time, and writes the edited values back into the
 * paper during validation. Supplier and warehouse share one selector: prepareSupplierData or
 * prepareWarehouseData records optionType before opening it, and finishSelect reads that field to
 * send the picked item into the matching id, name and button. The in-time exists only as button
 * text until validateRawPaper parses it.
 */
package com.elnolin.rerp.rawbook.inpaper;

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
 * @description:原料入库视图类
 */
public class InPaperOperView extends RawPaperOperView implements IDateTimePick {

    /**
     * 供应商(值为1)
     */
    private final static short SUPPLIER_OPTION = 1;

    /**
     * 仓库(值为2)
     */
    private final static short WAREHOUSE_OPTION = 2;
    /**
     * 时间选择控件
     */
    private DateTimePickerBox dateTimePickBox;
    /**
     * 流水号文本
     */
    private TextView serialNumberTxt;

    /**
     * 供应商按钮
     */
    private Button supplierBtn;

    /**
     * 仓库按钮
     */
    private Button warehouseBtn;

    /**
     * 入库时间按钮
     */
    private Button inTimeBtn;

    /**
     * 导入原料单按钮
     */
    private Button importPaperBtn;

    /**
     * 当前选择的选项类型
     */
    private short optionType = SUPPLIER_OPTION;

    /**
     * 原料单编号输入框
     */
    private ItemEditText paperNumberInput;

    /**
     * 备注输入框
     */
    private ItemEditText memoInput;


    /**
     * 供应商ID
     */
    private String supplierId;

    /**
     * 供应商名称
     */
    private String supplierName;

    /**
     * 仓库ID
     */
    private String warehouseId;

    /**
     * 仓库名称
     */
    private String warehouseName;

    /**
     * The date-time picker is fetched once from the application's main box register and reused for
     * every in-time pick on this view.
     */
    public InPaperOperView(RawApplication application, Platform platform, MainActivity context,
                           LayoutInflater inflater, FrameLayout viewContainer, RawPaperModule rawPaperModule) {
        super(application, platform, context, inflater, viewContainer, rawPaperModule);
        this.dateTimePickBox = application.getMainBoxRegister().getDateTimePickerBox();

    }

    @Override
    public void initMainView() {
        // operView is assigned before super.initMainView runs, so it is already set for the
        // superclass call and for the view lookups below.
        operView = inflater.inflate(R.layout.inpaper_oper_view, null); //入库视图
        super.initMainView();

        paperNumberInput = (ItemEditText) operView.findViewById(R.id.input_paper_number);//原料单编号输入框
        memoInput = (ItemEditText) operView.findViewById(R.id.input_memo);//备注输入框
        serialNumberTxt = (TextView) operView.findViewById(R.id.input_serial_number); //流水号
        supplierBtn = (Button) operView.findViewById(R.id.btn_supplier);//供应商
        warehouseBtn = (Button) operView.findViewById(R.id.btn_warehouse);//默认仓库
        inTimeBtn = (Button) operView.findViewById(R.id.btn_in_time);//入库时间
        importPaperBtn = (Button) operView.findViewById(R.id.btn_import_paper);//导入原料单

    }


    /**
     * 初始化按钮事件
     */
    @Override
    protected void initButtonEvent() {
        super.initButtonEvent();
        supplierBtn.setOnClickListener(this);//供应商选择
        warehouseBtn.setOnClickListener(this);//仓库选择
        inTimeBtn.setOnClickListener(this);//入库时间
        importPaperBtn.setOnClickListener(this);//导入原料单

    }


    /**
     * 渲染原料单数据
     */
    @Override
    protected void renderRawPaperView(RawPaper rawPaper) {
        // Text fields come from the given paper, but the in-time button shows the current time
        // instead of a stored one, and the selection state is cleared below.
        paperNumberInput.setContent(rawPaper.getName()); //原料单编号
        serialNumberTxt.setText(rawPaper.getCode());//流水号
        memoInput.setContent(rawPaper.getMemo()); //备注
        supplierBtn.setText(rawPaper.getSupplyName());//设置供应商名称
        warehouseBtn.setText(rawPaper.getToRWName());//设置仓库名称
        inTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(new Date()));//默认为当前时间;

        // After this reset, the warehouse must be picked again before saving, because
        // validateRawPaper rejects the blank warehouseId. A null supplierId is passed through
        // without any check.
        supplierId = null;
        supplierName = null;
        warehouseId = "";
        warehouseName = "";
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // super.onClick handles the shared buttons first. The cast throws for a non-Button view,
        // and that error goes to exceptionHandler like any error from the branches. importPaperBtn
        // has no branch in this method.
        super.onClick(v);
        try {
            Button btn = (Button) v;
            if (btn == supplierBtn) {
                this.prepareSupplierData();
            }
            else if (btn == warehouseBtn) {
                this.prepareWarehouseData();
            }
            else if (btn == inTimeBtn) {
                // The picker starts at the current time in DATETIME_FORMAT. The text it returns
                // through pickDateTime is later parsed with DATETIME_FORMAT2 in validateRawPaper.
                dateTimePickBox.initWithDate(context.getString(R.string.in_time),
                        DateUtils.DATETIME_FORMAT.format(new Date()), this);
                dateTimePickBox.show();
            }

        }
        catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    /**
     * 准备供应商数据
     */
    private void prepareSupplierData() {
        // optionType must be set before the selector opens, because finishSelect reads it to
        // decide whether the picked item is a supplier or a warehouse.
        this.optionType = SUPPLIER_OPTION;
        this.prepareOptionView(context.getString(R.string.supplier), supplierId, SUPPLIER_OPTION);

    }

    /**
     * 准备仓库数据
     */
    private void prepareWarehouseData() {
        this.optionType = WAREHOUSE_OPTION;
        this.prepareOptionView(context.getString(R.string.default_warehouse), warehouseId, WAREHOUSE_OPTION);

    }


    @Override
    public boolean pickDateTime(String dateTime) {
        // The picked text is stored as-is on the button, which is the only place the in-time is
        // kept. This method always returns true.
        this.inTimeBtn.setText(dateTime);
        return true;
    }


    @Override
    public void finishSelect(NameItemVO data) {
        // A null selection is ignored, so the previous supplier or warehouse choice stays.
        if (data != null) {
            if (SUPPLIER_OPTION == this.optionType) {//供应商
                this.supplierName = data.getName();
                this.supplierId = data.getId();
                this.supplierBtn.setText(this.supplierName);
            }
            else if (WAREHOUSE_OPTION == this.optionType) {//仓库
                this.warehouseName = data.getName();
                this.warehouseId = data.getId();
                this.warehouseBtn.setText(this.warehouseName);
            }

        }
    }


    /**
     * 添加入单
     */
    @Override
    public void addRawPaper() {
        // Sets the paper kind to RAWPAPER_IN before the shared add flow in the superclass runs.
        this.kind = RawPaper.RAWPAPER_IN;
        super.addRawPaper();
    }

    @Override
    protected boolean validateRawPaper() {

        String rawPaperName = String.valueOf(this.paperNumberInput.getContent());//原料单编号
        String memo = String.valueOf(this.memoInput.getContent());//备注
        String dateStr = String.valueOf(this.inTimeBtn.getText());
        //验证非空
        Assert.isNotBlank(rawPaperName, context.getString(R.string.paper_number_not_empty_tip));//请输入原料单编号
        // The warehouse is required and the supplier is optional. Both checks run before any value
        // is copied into rawPaper.
        Assert.isNotBlank(warehouseId, context.getString(R.string.select_warehouse_tip));//请选择仓库
        rawPaper.setName(rawPaperName);
        rawPaper.setMemo(memo);
        rawPaper.setSupplyId(supplierId);
        rawPaper.setSupplyName(supplierName);
        // 仓库ID
        rawPaper.setWarehouseId(warehouseId);
        // 仓库名称
        rawPaper.setToRWName(warehouseName);
        // 入单人
        rawPaper.setInputUser(this.platform.getUser().getName());
        // 入单单据时间
        try {
            // If parsing the in-time fails, the error is reported and false is returned. By then
            // name, memo, supplier, warehouse and input user are already written on rawPaper.
            rawPaper.setAddOpDate(DateUtils.DATETIME_FORMAT2.parse(dateStr).getTime());
        }
        catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return false;
        }
        return true;
    }

    /**
     * 显示
     */
    @Override
    protected void show(RawPaper rawPaper) {
        // Unlike renderRawPaperView, this fills the form from a stored paper, including its
        // opDate. It then reloads the selected warehouse and supplier ids and names, so saving
        // without changes passes the warehouse check without a new pick.
        paperNumberInput.setContent(rawPaper.getName()); //原料单编号
        serialNumberTxt.setText(rawPaper.getCode());//流水号
        memoInput.setContent(rawPaper.getMemo()); //备注
        supplierBtn.setText(rawPaper.getSupplyName());//设置供应商名称
        warehouseBtn.setText(rawPaper.getToRWName());//设置仓库名称
        inTimeBtn.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOpDate()));//设置时间

        //设置选中的仓库
        this.warehouseId = rawPaper.getWarehouseId();
        this.warehouseName = rawPaper.getToRWName();

        //设置选中的供应商
        this.supplierId = rawPaper.getSupplyId();
        this.supplierName = rawPaper.getSupplyName();

    }

}
