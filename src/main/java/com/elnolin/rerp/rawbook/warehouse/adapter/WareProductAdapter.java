/*
 * Supplies tickable rows of NameItemVO names for WareProductView. getView rebuilds each row from
 * scratch and restores the ticked image for positions found in selectedPositions. Each row's click
 * handler toggles that row's image, its tag and its set entry together, so the three stay in step.
 */
package com.elnolin.rerp.rawbook.warehouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.warehouse.WareProductView;
import com.elnolin.rerp.vo.NameItemVO;

public class WareProductAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private WareProductView waretproductView;
	//门店商品
	private NameItemVO[] nameItemVOs;
	// Positions of the rows that are ticked, kept across row recreation
	private Set<Integer> selectedPositions = new HashSet<Integer>();



	public WareProductAdapter(LayoutInflater inflater, WareProductView warePorductView) {
		this.inflater = inflater;
		this.waretproductView = warePorductView;
	}

	@Override
	public int getCount() {
		return this.nameItemVOs.length;
	}

	@Override
	public Object getItem(int position) {
		return this.nameItemVOs[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//加载list_item
	    View view = this.inflater.inflate(R.layout.ware_product_view_item, null);
	    //初始化控件
	    TextView nameTxt = (TextView)view.findViewById(R.id.txt_name);
	    // The tick state is kept in selectedPositions and mirrored in this row's image tag, so a
	    // recreated row shows its earlier state.
	    final View imgView = view.findViewById(R.id.img_select);
	    // Positions that are not selected leave the tag null, and the click handler reads a null
	    // tag as false.
	    if (this.selectedPositions.contains(position)) {
	    	imgView.setBackgroundResource(R.drawable.linkicon_check);
	    	imgView.setTag(true);
	    }
		//获取数据
		final NameItemVO data = this.nameItemVOs[position];
		if (data != null) {
			//文本数据设置
			nameTxt.setText(data.getName());
		}
		//添加item点击事件
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the first tap on position 3 finds a null tag, so it ticks the row, sets
				// the tag to true and adds 3. A second tap finds true and reverses all three. If
				// the row is rebuilt between taps, getView restores the tick from the set.
				Boolean isSelected = false;
				if (imgView.getTag() != null) {
					isSelected = (Boolean) imgView.getTag();
				}
				if (isSelected) {
					imgView.setBackgroundResource(R.drawable.linkicon_uncheck);
					imgView.setTag(false);
					selectedPositions.remove(position);
				} else {
					imgView.setBackgroundResource(R.drawable.linkicon_check);
					imgView.setTag(true);
					selectedPositions.add(position);
				}
			}
		});
		return view;
	}

	public NameItemVO[] getNameItemVOs() {
		return nameItemVOs;
	}

	/**
	 * Replacing the array leaves selectedPositions unchanged, so ticks stay tied to positions
	 * rather than to items.
	 */
	public void setNameItemVOs(NameItemVO[] nameItemVOs) {
		this.nameItemVOs = nameItemVOs;
	}
}
