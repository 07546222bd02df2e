/*
 * A stall row for permission lists, built on AbstractRawItem: its initMainView inflates
 * raw_oper_item and finds the check image before the base class looks up the name view. In single
 * mode a click opens the stall's detail through RawOperBookView. In batch mode a click toggles the
 * check and adds or removes the stall id in the parent view, so the icon and the parent's
 * selection change together.
 */
package com.elnolin.rerp.rawbook.item;

import android.view.LayoutInflater;
import android.view.View;

import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.raw.RawOperBookView;

/**
 * 档口权限列表项
 */
public class RawOperItem extends AbstractRawItem {

	// 单选模式
	public static final short SINGLE_MODE = 1;
	// 批量模式
	public static final short BATCH_MODE = 2;
	// 当前模式
	private short mode = SINGLE_MODE;
	// 是否选择
	private boolean isSelected = false;
	// 是否选择
	private View selectImg;
	// 父View
	private RawOperBookView rawBookView;

	/**
	 * super runs initMainView before rawBookView is assigned; it is first used on a click, by
	 * which point it is set.
	 */
	public RawOperItem(Platform platform, LayoutInflater inflater, RawOperBookView rawBookView) {
		super(platform, inflater);
		this.rawBookView = rawBookView;
	}

	@Override
	public void initMainView() {
		this.itemView = inflater.inflate(R.layout.raw_oper_item, null);
		// selectImg has no field initializer, so the value set during the superclass constructor
		// is kept; adding an initializer would reset it after super returns.
		this.selectImg = itemView.findViewById(R.id.img_select);
		super.initMainView();
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (this.isSelected) {
			this.selectImg.setBackgroundResource(R.drawable.linkicon_check);
		} else {
			this.selectImg.setBackgroundResource(R.drawable.linkicon_uncheck);
		}
	}

	@Override
	public void itemSelect() {
		try {
			if (SINGLE_MODE == mode) {
				// Needs initWithRawInfo to have run first, or rawInfo is null.
				rawBookView.checkDetail(rawInfo);
			} else if (BATCH_MODE == mode) {
				// Example: an unselected row gets the checked icon and addRawData with its id; a
				// second click unchecks it and calls removeRawData with the same id.
				if (isSelected) {
					setSelected(false);
					rawBookView.removeRawData(this.rawInfo.getId());
				} else {
					setSelected(true);
					rawBookView.addRawData(this.rawInfo.getId());
				}
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	public void setMode(short mode) {
		this.mode = mode;
		if (SINGLE_MODE == mode) {
			selectImg.setVisibility(View.GONE);
		} else if (BATCH_MODE == mode) {
			selectImg.setVisibility(View.VISIBLE);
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
