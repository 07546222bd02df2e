/*
 * Shows a checklist of warehouses in the export container and relays each check or uncheck to
 * WareOperView. initDataView first returns the current rows to a pool. A worker thread then
 * fetches data through rawService and parses it with Jackson into Warehouse objects. Back on the
 * UI thread it fills one pooled or new WareHouseExportItem per warehouse, pre-checking those whose
 * id is in selectedKindMenuIds. Items call addItem and removeItem here when tapped, and the back
 * button asks WareHouseModule to hide this view.
 */
package com.elnolin.rerp.rawbook.warehouse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.RawApplication;
import com.elnolin.rerp.rawbook.activity.MainActivity;
import com.elnolin.rerp.rawbook.common.ProgressBox;
import com.elnolin.rerp.util.ThreadUtils;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.Set;
import java.util.Stack;

/**
 * 仓库盘点触发 view
 */
public class WareExportView implements IView, View.OnClickListener {

    /**
     * 返回 btn
     */
    private Button backBtn;

    /**
     * 上下文
     */
    private MainActivity context;

    /**
     * 异常处理器
     */
    private IExceptionHandler exceptionHandler;

    /**
     * 进度条容器
     */
    private ProgressBox progressBox;

    /**
     * json 转换器
     */
    private ObjectMapper objectMapper;

    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 操作 container
     */
    private FrameLayout operContainer;

    /**
     * 盘点 item
     */
    private WareHouseExportItem wareHouseExportItem;

    /**
     * 主 view
     */
    private View wareExportView;

    /**
     * 仓库 container
     */
    private LinearLayout wareExportContainer;

    /**
     * 仓库模块
     */
    private WareHouseModule wareHouseModule;

    /**
     * 仓库操作 view
     */
    private WareOperView wareOperView;

    /**
     * item 池
     */
    private Stack<WareHouseExportItem> itemPool = new Stack<>();

    /**
     * raw 服务
     */
    private IRawService rawService;

    /**
     * 菜谱类型 id 集合
     */
    private Set<String> selectedKindMenuIds;


    /**
     * The layout is inflated and added to operContainer during construction. wareOperView and
     * selectedKindMenuIds still have to be set through their setters before items are tapped or
     * data is loaded.
     */
    public WareExportView(RawApplication application, Platform platform, MainActivity mainActivity, LayoutInflater inflater, FrameLayout operContainer, WareHouseModule wareHouseModule) {
        this.context = mainActivity;
        this.inflater = inflater;
        this.operContainer = operContainer;
        this.wareHouseModule = wareHouseModule;
        this.exceptionHandler = platform.getExceptionHandler();
        this.objectMapper = platform.getObjectMapper();
        this.progressBox = application.getMainBoxRegister().getProgressBox();
        this.rawService = platform.getBeanFactory().getBean(IRawService.class);
        init();
    }

    @Override
    public void init() {
        initMainView();
        initButtonEvent();
    }

    @Override
    public void initMainView() {
        wareExportView = inflater.inflate(R.layout.warehouse_export_view,null);
        operContainer.addView(wareExportView);
        backBtn = (Button) wareExportView.findViewById(R.id.btn_go_back);
        wareExportContainer = (LinearLayout) wareExportView.findViewById(R.id.ware_export_container);
    }

    private void initButtonEvent() {
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Button button;
        try {
            // Only the back button is registered here; if the cast to Button fails, the exception
            // goes to the exception handler.
            button = (Button) v;
            if (button == backBtn){
                wareHouseModule.hideExportView();
            }
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
    }

    /**
     * Has to be called on the UI thread, because resetListView changes the container before the
     * background fetch starts.
     */
    public void initDataView() {

        resetListView();

        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBox.show();
                    // The result's data is read as a JSON array of Warehouse; a null or
                    // unsuccessful result adds no rows.
                    RemoteResult staff = rawService.getKindMenuList();
                    if (staff != null && staff.isSuccess()) {

                        final Warehouse[] warehouses = objectMapper.readValue(staff.getData(),Warehouse[].class);

                        // Views may only be changed on the UI thread, so the rows are built in a
                        // runnable posted there.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WareHouseExportItem item ;
                                for (Warehouse warehouse : warehouses){
                                    // Reuses an item parked by resetListView; a pooled item keeps
                                    // its inflated view, so only its data and checked state are
                                    // reset.
                                    if (!itemPool.isEmpty()){
                                        item = itemPool.pop();
                                    }else {
                                        item = new WareHouseExportItem(inflater, WareExportView.this);
                                    }

                                    item.initWithData(warehouse);
                                    // selectedKindMenuIds must be non-null here. A warehouse whose
                                    // id is in the set starts checked, and all others are
                                    // explicitly unchecked because a pooled item may still be
                                    // checked.
                                    if (selectedKindMenuIds.contains(warehouse.getId())){
                                        item.setSelected(true);
                                    }else{
                                        item.setSelected(false);
                                    }
                                    wareExportContainer.addView(item.getItemView());
                                }
                            }
                        });
                    }
                } catch (Throwable t) {
                    exceptionHandler.handlerException(t);
                } finally {
                    // The progress box is hidden whether the fetch succeeds or throws.
                    progressBox.hide();
                }
            }
        });
    }

    /**
     * Each child's tag is the WareHouseExportItem that owns it, set in that item's initMainView.
     * This lets the item objects be pushed onto the pool before their views are detached; for
     * example, three rows leave three items on the stack.
     */
    private synchronized void resetListView(){
        int childCount = wareExportContainer.getChildCount();
        if (childCount > 0){
            WareHouseExportItem view;
            for (int index = 0; index < childCount; index ++){
                view = (WareHouseExportItem)wareExportContainer.getChildAt(index).getTag();
                itemPool.push(view);
            }
            wareExportContainer.removeAllViews();
        }
    }

    /**
     * Null warehouses are ignored; otherwise the removal is forwarded to WareOperView, which must
     * already have been set.
     */
    public void removeItem(Warehouse warehouse){
        if(warehouse != null){
            wareOperView.removeWarehouse(warehouse);
        }
    }

    public void addItem(Warehouse warehouse){
        if(warehouse != null){
            wareOperView.addWarehouse(warehouse);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        wareExportView.setVisibility(visibility);
    }

    public void setWareOperView(WareOperView wareOperView) {
        this.wareOperView = wareOperView;
    }

    /**
     * @param selectedKindMenuIds 设置 菜谱类型 id 集合
     */
    public void setSelectedKindMenuIds(Set<String> selectedKindMenuIds) {
        this.selectedKindMenuIds = selectedKindMenuIds;
    }
}
