/*
 * Shows a raw material's stock-warning settings inside a container supplied by the main activity.
 * The constructor inflates the layout into that container and caches its views. Callers then fill
 * the panel with initWithRawInfo, clear it with reset, and show or hide it with setVisibility. The
 * weight and quantity warnings each have their own section, shown only when that warning's flag
 * equals Base.TRUE. A separate "no" section is shown when both flags are null or both equal
 * Base.FALSE.
 */
package com.elnolin.rerp.rawbook.raw;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolin.bo.Base;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.activity.MainActivity;

/**
 * The constructor calls init, so every view field below is set before any other method can run.
 */
public class RawWarnDetailView implements IView {
	private MainActivity context;
	private LayoutInflater inflater;
	private FrameLayout operContainer;
	private View rawDetailView;
	
	private RawModule rawModule;
	private RawInfo data;
	
	private LinearLayout warnStorageWeightContainer;
	private LinearLayout warnStorageQuantityContainer;
	private LinearLayout warnStorageContainer;
	
	private TextView warnLeastStorageTxt;
	private TextView warnSecureStorageTxt;
	private TextView warnLeastQuantityTxt;
	private TextView warnSecureQuantityTxt;
	
	private TextView warnWeightIsSetTxt;
	private TextView warnQuantityIsSetTxt;
	private TextView warnStorageTxt;
	
	/**
	 * The view builds and attaches itself here, so the caller only needs to keep a reference to
	 * it.
	 */
	public RawWarnDetailView(MainActivity context, LayoutInflater inflater, FrameLayout operContainer, RawModule rawModule) {
		this.context = context;
		this.inflater = inflater;
		this.operContainer = operContainer;
		this.rawModule = rawModule;
		init();
	}
	

	@Override
	public void init() {
		initMainView();
	}

	@Override
	public void initMainView() {
		
		//加载主体view
		rawDetailView = inflater.inflate(R.layout.raw_warn_detail_view, null);
		// The panel joins operContainer as soon as the object is built, before any data has been
		// set, so it shows the layout's default contents until it is filled.
		operContainer.addView(rawDetailView);
		warnStorageWeightContainer = (LinearLayout)rawDetailView.findViewById(R.id.warn_storage_weight_container);
		warnStorageQuantityContainer = (LinearLayout)rawDetailView.findViewById(R.id.warn_storage_quantity_container);
		warnStorageContainer = (LinearLayout)rawDetailView.findViewById(R.id.warn_storage_container);
		
		warnLeastStorageTxt = (TextView)rawDetailView.findViewById(R.id.txt_warn_least_storage);
		warnSecureStorageTxt = (TextView)rawDetailView.findViewById(R.id.txt_warn_secure_storage);
		warnLeastQuantityTxt = (TextView)rawDetailView.findViewById(R.id.txt_warn_least_quantity);
		warnSecureQuantityTxt = (TextView)rawDetailView.findViewById(R.id.txt_warn_secure_quantity);
		warnWeightIsSetTxt = (TextView)rawDetailView.findViewById(R.id.txt_warn_is_weight_warn_set);
		warnQuantityIsSetTxt = (TextView)rawDetailView.findViewById(R.id.txt_warn_is_quantity_warn_set);
		warnStorageTxt = (TextView)rawDetailView.findViewById(R.id.txt_warn_storage_set);
	}
	
	
	/**
	 * A null rawInfo leaves every view as it was. Otherwise every section is hidden and both flags
	 * read "no" first, so nothing from an earlier call stays on screen. Sections are then revealed
	 * flag by flag. For example, isWeightAlert TRUE with isAlert FALSE shows only the weight
	 * section, with its flag set to "yes" and the minimum and base weight values filled in.
	 */
	public void initWithRawInfo(RawInfo rawInfo) {
		if(rawInfo != null) {
			warnStorageWeightContainer.setVisibility(View.GONE);
			warnStorageQuantityContainer.setVisibility(View.GONE);
			warnStorageWeightContainer.setVisibility(View.GONE);
			warnStorageQuantityContainer.setVisibility(View.GONE);
			warnStorageContainer.setVisibility(View.GONE);
			warnWeightIsSetTxt.setText(R.string.no);
			warnQuantityIsSetTxt.setText(R.string.no);
			
			if(Base.TRUE.equals(rawInfo.getIsWeightAlert())) {
				warnStorageWeightContainer.setVisibility(View.VISIBLE);
				warnWeightIsSetTxt.setText(R.string.yes);
				warnLeastStorageTxt.setText(String.valueOf(rawInfo.getMinWeightStore()));
				warnSecureStorageTxt.setText(String.valueOf(rawInfo.getBaseWeightStore()));
			}
			if(Base.TRUE.equals(rawInfo.getIsAlert())) {
				warnStorageQuantityContainer.setVisibility(View.VISIBLE);
				warnQuantityIsSetTxt.setText(R.string.yes);
				warnLeastQuantityTxt.setText(String.valueOf(rawInfo.getMinStore()));
				warnSecureQuantityTxt.setText(String.valueOf(rawInfo.getBaseStore()));
			}
			
			if(Base.TRUE.equals(rawInfo.getIsWeightAlert()) && Base.TRUE.equals(rawInfo.getIsAlert())) {
				warnStorageWeightContainer.setVisibility(View.VISIBLE);
				warnWeightIsSetTxt.setText(R.string.yes);
				warnLeastStorageTxt.setText(String.valueOf(rawInfo.getMinWeightStore()));
				warnSecureStorageTxt.setText(String.valueOf(rawInfo.getBaseWeightStore()));
				warnStorageQuantityContainer.setVisibility(View.VISIBLE);
				warnQuantityIsSetTxt.setText(R.string.yes);
				warnLeastQuantityTxt.setText(String.valueOf(rawInfo.getMinStore()));
				warnSecureQuantityTxt.setText(String.valueOf(rawInfo.getBaseStore()));
			} 
			
			// If one flag is null and the other is FALSE, neither part of this test matches, so no
			// section is shown at all.
			if( (rawInfo.getIsAlert() == null && rawInfo.getIsWeightAlert() == null) 
					|| (Base.FALSE.equals(rawInfo.getIsWeightAlert()) && Base.FALSE.equals(rawInfo.getIsAlert()) ) 
				) {
				warnStorageContainer.setVisibility(View.VISIBLE);
				warnStorageTxt.setText(R.string.no);
			}
			
		}
	}
	
	/**
	 * Stores data, hides both warning sections, blanks the four value fields and marks both flags
	 * "no". The visibility of warnStorageContainer and the text of warnStorageTxt are left
	 * unchanged.
	 */
	public void reset(RawInfo data) {
		this.data = data;
		warnStorageWeightContainer.setVisibility(View.GONE);
		warnStorageQuantityContainer.setVisibility(View.GONE);
		warnLeastStorageTxt.setText("");
		warnSecureStorageTxt.setText("");
		warnLeastQuantityTxt.setText("");
		warnSecureQuantityTxt.setText("");
		warnWeightIsSetTxt.setText(R.string.no);
		warnQuantityIsSetTxt.setText(R.string.no);
	}
	
	
	/**
	 * Applies to the whole inflated panel, not to any single section, and takes View.VISIBLE,
	 * View.INVISIBLE or View.GONE.
	 */
	@Override
	public void setVisibility(int visibility) {
		rawDetailView.setVisibility(visibility);
	}
}
