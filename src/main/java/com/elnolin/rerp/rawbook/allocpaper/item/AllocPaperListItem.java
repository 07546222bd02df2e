/*
 * A row in the allocation paper list. initMainView inflates the row layout and looks up its text
 * views. initWithData then stores the paper, shows its code, name, operation time and status name,
 * and makes the row visible. Because initWithData writes into those views, initMainView has to run
 * first.
 */
package com.elnolin.rerp.rawbook.allocpaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;
import com.elnolin.rerp.rawbook.utils.StatusUtils;
import com.elnolin.rerp.util.DateUtils;

/**
 * 调拨单列表项条目
 */
public class AllocPaperListItem extends RawPaperListItem {

    private TextView serialNumTxt;
    private TextView codeTxt;
    private TextView supplierTxt;
    private TextView timeTxt;
    private TextView statusTxt;

    /**
     * 初始化
     *
     * @param inflater         视图加载器
     * @param rawPaperListView 调拨单列表
     */
    public AllocPaperListItem(LayoutInflater inflater, RawPaperListView rawPaperListView) {
        super(inflater, rawPaperListView);
    }

    @Override
    public void initMainView() {
        // itemView and inflater are inherited fields; this row's views all come from this layout.
        itemView = inflater.inflate(R.layout.allocpaper_list_item, null);
        serialNumTxt = (TextView) itemView.findViewById(R.id.txt_serial_num);
        codeTxt = (TextView) itemView.findViewById(R.id.txt_code);
        supplierTxt = (TextView) itemView.findViewById(R.id.txt_supplier);
        timeTxt = (TextView) itemView.findViewById(R.id.txt_time);
        statusTxt = (TextView) itemView.findViewById(R.id.txt_status);
    }

    @Override
    public void initWithData(RawPaper rawPaper) {
        this.rawPaper = rawPaper;
        serialNumTxt.setText(rawPaper.getCode());
        codeTxt.setText(rawPaper.getName());
        // The operation date is formatted with DateUtils.DATETIME_FORMAT2.
        timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
        // The status number is narrowed to short before StatusUtils.getStatusName maps it to a
        // display name.
        statusTxt.setText(StatusUtils.getStatusName(rawPaper.getStatus().shortValue()));
        // The row is made visible only after every field has been filled.
        setVisibility(View.VISIBLE);
    }
}
