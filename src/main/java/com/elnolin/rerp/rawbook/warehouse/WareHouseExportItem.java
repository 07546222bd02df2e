/*
 * One checkable warehouse row for WareExportView. It inflates warehouse_export_item and tags the
 * row view with itself so the parent can pool it. On each tap it toggles a check icon and tells
 * the parent to add or remove its warehouse. initWithData binds a Warehouse and its name, and the
 * caller sets the selection state separately.
 */
package com.elnolin.rerp.rawbook.warehouse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;

/**
 * 盘点 item
 */
public class WareHouseExportItem implements IViewItem{

    /**
     * 仓库 bo
     */
    private Warehouse warehouse;

    /**
     * 是否选中
     */
    private boolean isSelected = false;

    /**
     * 主 view
     */
    private View itemView;

    /**
     * 选择 img 容器
     */
    public ImageView selectImage;

    /**
     * 仓库名称
     */
    private TextView wareExportTxt;

    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 仓库导出 view
     */
    private WareExportView wareExportView;

    public WareHouseExportItem(LayoutInflater inflater, WareExportView wareExportView) {
        this.inflater = inflater;
        this.wareExportView = wareExportView;
        this.init();
    }

    @Override
    public void init() {
        this.initMainView();
        this.initButtonEvent();
    }

    @Override
    public void initMainView() {
        itemView = inflater.inflate(R.layout.warehouse_export_item,null);
        // WareExportView.resetListView reads this tag to get the item back from its child view.
        itemView.setTag(this);
        selectImage = (ImageView) itemView.findViewById(R.id.iv_select_image);
        wareExportTxt = (TextView) itemView.findViewById(R.id.txt_ware_export);
    }

    private void initButtonEvent() {
        // The whole row is the tap target, not just the icon.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelect();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        itemView.setVisibility(visibility);
    }

    /**
     * Deselecting tells WareExportView to remove the warehouse and selecting tells it to add it;
     * before initWithData the warehouse is null, and the parent ignores it.
     */
    @Override
    public void itemSelect() {
        if (isSelected) {
            this.setSelected(false);
            wareExportView.removeItem(warehouse);
        } else {
            this.setSelected(true);
            wareExportView.addItem(warehouse);
        }
    }

    /**
     * Swaps between the check and uncheck drawables, so the icon always shows one of the two.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (selected) {
            selectImage.setBackgroundResource(R.drawable.linkicon_check);
        } else {
            selectImage.setBackgroundResource(R.drawable.linkicon_uncheck);
        }
    }

    @Override
    public View getItemView(){
        return this.itemView;
    }

    /**
     * 初始化数据
     * @param warehouse
     */
    public void initWithData(Warehouse warehouse){
        this.warehouse = warehouse;
        this.wareExportTxt.setText(warehouse.getName());
    }

}
