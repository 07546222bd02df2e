/*
 * Base for one row in the raw paper list. Construction runs the subclass's initMainView, which
 * must produce itemView, and then makes a tap on the row ask the parent list view to select it.
 * Subclasses fill the row and set rawPaper in initWithData, and getRawPaper later returns that
 * value.
 */
package com.elnolin.rerp.rawbook.rawpaper.item;

import android.view.LayoutInflater;
import android.view.View;

import com.elnolin.raw.bo.RawPaper;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.rawpaper.RawPaperListView;

/**
 * 原料本单列表条目
 */
public abstract class RawPaperListItem implements IViewItem {

	protected LayoutInflater inflater;

	protected RawPaperListView rawPaperListView;

	protected View itemView;

	protected RawPaper rawPaper;

	public RawPaperListItem(LayoutInflater inflater,
			RawPaperListView rawPaperListView) {
		this.inflater = inflater;
		this.rawPaperListView = rawPaperListView;
		init();
	}

	@Override
	public void init() {
		initMainView();
		initButtonEvent();
	}

	protected void initButtonEvent() {
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelect();
			}
		});
	}

	public abstract void initWithData(RawPaper rawPaper);
	
	public void itemSelect(){
		this.rawPaperListView.selectCurrentItem(this);
	}
	
	public void setVisibility(int visibility){
		this.itemView.setVisibility(visibility);
	}
	
	public void setSelected(boolean isSelected){
		// Selected rows get the form_selected color as their background. Deselecting removes the
		// background drawable entirely instead of restoring any earlier one.
		if(isSelected){
			itemView.setBackgroundResource(R.color.form_selected);
		}else{
			itemView.setBackgroundDrawable(null);
		}
	}

	public RawPaper getRawPaper() {
		return rawPaper;
	}

	@Override
	public View getItemView() {
		return this.itemView;
	}

}
