/*
 * Displays one change paper in a list: initMainView inflates the row layout and binds four text
 * views, then initWithData stores the paper and fills code, name, formatted operation time and
 * status name before making the row visible.
 */
package com.elnolin.rerp.rawbook.changepaper.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;
import com.elnolin.rerp.rawbook.rawpaper.item.RawPaperListItem;
import com.elnolin.rerp.rawbook.utils.StatusUtils;
import com.elnolin.rerp.util.DateUtils;

public class ChangePaperListItem extends RawPaperListItem {

    private TextView serialNumTxt;
    private TextView codeTxt;
    private TextView timeTxt;
    private TextView statusTxt;

    public ChangePaperListItem(LayoutInflater inflater, RawPaperListView rawPaperListView) {
        super(inflater, rawPaperListView);
    }

    @Override
    public void initMainView() {
        itemView = inflater.inflate(com.elnolin.rerp.rawbook.R.layout.changepaper_list_item, null);
        serialNumTxt = (TextView) itemView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_serial_num);
        codeTxt = (TextView) itemView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_code);
        timeTxt = (TextView) itemView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_time);
        statusTxt = (TextView) itemView.findViewById(com.elnolin.rerp.rawbook.R.id.txt_status);
    }

    @Override
    public void initWithData(RawPaper rawPaper) {
        // Kept in the inherited field so the row retains the paper it displays.
        this.rawPaper = rawPaper;
        serialNumTxt.setText(rawPaper.getCode());
        codeTxt.setText(rawPaper.getName());
        // A null operation date makes format throw.
        timeTxt.setText(DateUtils.DATETIME_FORMAT2.format(rawPaper.getOperateDate()));
        statusTxt.setText(StatusUtils.getStatusName(rawPaper.getStatus()));
        // The row becomes visible only after every field has been filled.
        setVisibility(View.VISIBLE);
    }
}
