/*
 * A stall row for option lists: it inflates raw_option_item before the base class reads the name
 * view. Each click passes this row to RawOptionBookView.selectRawItem, and any error goes to the
 * exception handler.
 */
package com.elnolin.rerp.rawbook.item;

import android.view.LayoutInflater;
import android.view.View;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.common.RawOptionBookView;

public class RawOptionItem extends AbstractRawItem {
	private RawOptionBookView rawBookView;

	/**
	 * rawBookView is set after super returns, which is in time because only clicks use it.
	 */
	public RawOptionItem(Platform platform, LayoutInflater inflater, RawOptionBookView rawBookView) {
		super(platform, inflater);
		this.rawBookView = rawBookView;
	}

	@Override
	public void initMainView() {
		this.itemView = inflater.inflate(R.layout.raw_option_item, null);
		super.initMainView();
	}

	@Override
	public void itemSelect() {
		try {
			rawBookView.selectRawItem(this);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	@Override
	public View getItemView() {
		return this.itemView;
	}

	@Override
	public void setVisibility(int visibility) {
		this.itemView.setVisibility(visibility);
	}
}
