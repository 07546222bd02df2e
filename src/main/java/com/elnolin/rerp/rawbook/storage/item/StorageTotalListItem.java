/*
 * Shows one row of a total-stock list: a material name and a quantity text built from a
 * CurrentStore, inside a view inflated once at construction. Clicking the row hands the item back
 * to its StorageTotalListView through selectCurrentItem, and the list controls highlight and
 * visibility through setSelected and setVisibility. initWithData can be called again to rebind the
 * same view to another record.
 */
package com.elnolin.rerp.rawbook.storage.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.storage.StorageTotalListView;
import com.elnolin.rerp.util.NumberUtils;

public class StorageTotalListItem implements IViewItem{

	private CurrentStore currentStore;
	private LayoutInflater inflater;
	private StorageTotalListView storageTotalListView;

	// View元素
	private View itemView;
	private TextView materialName;
	private TextView inventoryShould;
	
	public StorageTotalListItem(LayoutInflater inflater,StorageTotalListView storageTotalListView) {
		this.inflater = inflater;
		this.storageTotalListView = storageTotalListView;
		init();
	}

	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	public void initMainView() {
		// Inflated without a parent, so the view stays detached until a caller adds getItemView()
		// to a layout.
		itemView = inflater.inflate(R.layout.storage_total_list_view_item, null);
		
		materialName = (TextView) itemView.findViewById(R.id.txt_material_name);
		inventoryShould = (TextView) itemView.findViewById(R.id.txt_inventory_should);
		
	}

	private void initButtonEvent() {
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelect();
			}
		});
	}

	public void itemSelect() {
		storageTotalListView.selectCurrentItem(this);
	}

	public View getItemView() {
		return itemView;
	}

	public void setSelected(boolean isSelected) {
		if (isSelected) {
			itemView.setBackgroundResource(R.color.form_selected);
		} else {
			itemView.setBackgroundDrawable(null);
		}
	}

	public void setVisibility(int visibility) {
		itemView.setVisibility(visibility);
	}

	/**
	 * A null record still replaces the held record but leaves the texts and visibility untouched.
	 * For the quantity text, when both counts are non-zero, num 5 and weight 2.5 give 5, the store
	 * unit, a slash, 2.5, then the weight unit. When only one is non-zero, only that number and
	 * its unit appear. Otherwise the nothing string is shown.
	 */
	public void initWithData(CurrentStore cStore) {
		this.currentStore = cStore;
		if (cStore != null) {
			materialName.setText(cStore.getRawName());
			if (cStore.getNum()!= null && !NumberUtils.isZero(cStore.getNum()) 
					&& cStore.getWeightNum()!= null && !NumberUtils.isZero(cStore.getWeightNum())) {
				inventoryShould.setText(new StringBuilder(String.valueOf(cStore.getNum()))
				.append(cStore.getStoreAccount()).append("/").append(String.valueOf(cStore.getWeightNum())).append(cStore.getWeightStoreAccount()).toString());
				
			}else if (cStore.getNum()!= null && !NumberUtils.isZero(cStore.getNum())&&(cStore.getWeightNum()== null || NumberUtils.isZero(cStore.getWeightNum()))) {
				inventoryShould.setText(new StringBuilder(String.valueOf(cStore.getNum()))
				.append(cStore.getStoreAccount()).toString());
			}else if (cStore.getWeightNum()!= null && !NumberUtils.isZero(cStore.getWeightNum())&&(cStore.getNum()== null || NumberUtils.isZero(cStore.getNum()))) {
				inventoryShould.setText(new StringBuilder(String.valueOf(cStore.getWeightNum()))
				.append(cStore.getWeightStoreAccount()).toString());
			}else {
				inventoryShould.setText(R.string.nothing);
			}
			// Visibility is set only after data is bound, so a row given a null record keeps its
			// former visibility.
			setVisibility(View.VISIBLE);
		}
	}

	public CurrentStore getCurrentStore() {
		return currentStore;
	}

}
