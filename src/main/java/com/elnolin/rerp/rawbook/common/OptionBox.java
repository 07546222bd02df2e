package com.elnolin.rerp.rawbook.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolin.rerp.rawbook.ISingleSelect;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.common.adapter.OptionAdapter;
import com.elnolin.rerp.vo.NameItemVO;

/**
 * Single-choice list over the global container. The box is shared, so callers bind their
 * ISingleSelect with init() before each use. Picking a row hands it to that listener and hides the
 * box; cancelling or tapping outside the list only hides it.
 */
public class OptionBox implements View.OnClickListener {

    private LayoutInflater inflater;
    private FrameLayout globalContainer;

    private View optionView;
    private TextView titleTxt;
    private Button cancelBtn;
    private ListView optionList;
    private OptionAdapter optionAdapter;

    private ISingleSelect singleSelect;

    public OptionBox(LayoutInflater inflater, FrameLayout globalContainer) {
        this.inflater = inflater;
        this.globalContainer = globalContainer;
        optionView = this.inflater.inflate(R.layout.widget_option_box, null);
        this.globalContainer.addView(optionView);
        optionView.setVisibility(View.INVISIBLE);
        titleTxt = (TextView) optionView.findViewById(R.id.widget_option_title);
        cancelBtn = (Button) optionView.findViewById(R.id.widget_option_cancel);
        optionList = (ListView) optionView.findViewById(R.id.widget_option_list);

        optionAdapter = new OptionAdapter(this.inflater, this);
        optionAdapter.initWithData(new NameItemVO[0], null);
        optionList.setAdapter(optionAdapter);

        cancelBtn.setOnClickListener(this);
        optionView.setOnClickListener(this);
    }

    public void init(ISingleSelect singleSelect) {
        this.singleSelect = singleSelect;
    }

    /**
     * Marks the item whose id equals originId; a null originId marks none.
     */
    public void initDataView(NameItemVO[] items, String originId, String title) {
        titleTxt.setText(title);
        optionAdapter.initWithData(items == null ? new NameItemVO[0] : items, originId);
        optionAdapter.notifyDataSetChanged();
        optionList.setSelection(0);
    }

    public void reset() {
        optionAdapter.initWithData(new NameItemVO[0], null);
        optionAdapter.notifyDataSetChanged();
    }

    public void selectItem(NameItemVO item) {
        hide();
        if (singleSelect != null) {
            singleSelect.finishSelect(item);
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    public void show() {
        optionView.bringToFront();
        optionView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        optionView.setVisibility(View.INVISIBLE);
    }
}
