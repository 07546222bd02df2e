package com.elnolin.rerp.rawbook.warehouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.warehouse.WareProductView;
import com.elnolin.rerp.vo.NameItemVO;

/**
 * Lists kind menu items, and each row can be ticked on or off.
 */
public class WareProductAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private WareProductView waretproductView;
	//门店商品
	private NameItemVO[] nameItemVOs;



	public WareProductAdapter(LayoutInflater inflater, WareProductView warePorductView) {
		this.inflater = inflater;
		this.waretproductView = warePorductView;
	}

	@Override
	public int getCount() {
		// setNameItemVOs must be called before the adapter is bound. WareProductView only binds it
		// after setting a non-empty array.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		//加载list_item
	    View view = this.inflater.inflate(R.layout.ware_product_view_item, null);
	    //初始化控件
	    TextView nameTxt = (TextView)view.findViewById(R.id.txt_name);
	    // The tick state lives only in this row's image tag. A new row is inflated on every call,
	    // so a recreated row starts unticked.
	    final View imgView = view.findViewById(R.id.img_select);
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
				// A missing tag counts as unticked. The icon and the tag are always flipped
				// together.
				Boolean isSelected = false;
				if (imgView.getTag() != null) {
					isSelected = (Boolean) imgView.getTag();
				}
				if (isSelected) {
					imgView.setBackgroundResource(R.drawable.linkicon_uncheck);
					imgView.setTag(false);
				} else {
					imgView.setBackgroundResource(R.drawable.linkicon_check);
					imgView.setTag(true);
				}
			}
		});
		return view;
	}

	/**
	 * Returns the array as set, not a copy.
	 */
	public NameItemVO[] getNameItemVOs() {
		return nameItemVOs;
	}

	public void setNameItemVOs(NameItemVO[] nameItemVOs) {
		this.nameItemVOs = nameItemVOs;
	}
}
