/*
 * A stall row for kind lists: the constructor inflates the kindraw_item layout and attaches a
 * click listener that calls itemSelect. In single mode a click does nothing. In batch mode each
 * click flips isSelected and swaps the check icon between checked and unchecked. setMode only
 * stores the mode and shows or hides the check image, and it leaves isSelected as it is. Until
 * setMode is called, the mode is single and the check image keeps the visibility it has in the
 * layout.
 */
package com.elnolin.rerp.rawbook.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.exception.IExceptionHandler;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.rawbook.IViewItem;
import com.elnolin.rerp.rawbook.R;
import com.elnolin.rerp.rawbook.view.AbstractRawBookView;

public class KindRawItem implements IViewItem {

	// 单选模式
	public static final short SINGLE_MODE = 1;
	// 批量模式
	public static final short BATCH_MODE = 2;
	// 当前模式
	private short mode = SINGLE_MODE;
	// 是否选择
	private boolean isSelected = false;
	// 视图
	private View itemView;
	// LayoutInflater
	private LayoutInflater inflater;
	// 异常处理器
	private IExceptionHandler exceptionHandler;
	// 档口信息
	private RawInfo rawInfo;
	// 档口名
	private TextView nameTxt;
	// 是否选择
	private View selectImg;
	// 档口父窗口
	private AbstractRawBookView rawBookView;

	/**
	 * Assigns inflater before init, because initMainView inflates the layout through it.
	 */
	public KindRawItem(Platform platform, LayoutInflater inflater,
			AbstractRawBookView rawBookView) {
		this.inflater = inflater;
		this.rawBookView = rawBookView;
		this.exceptionHandler = platform.getExceptionHandler();
		this.init();
	}

	@Override
	public void init() {
		this.initMainView();
		this.initButtonEvent();
	}

	@Override
	public void initMainView() {
		this.itemView = inflater.inflate(R.layout.kindraw_item, null);
		this.nameTxt = (TextView) itemView.findViewById(R.id.txt_name);
		this.selectImg = itemView.findViewById(R.id.img_select);
	}

	public void initRawInfo(RawInfo rawInfo) {
		this.rawInfo = rawInfo;
		nameTxt.setText(rawInfo.getName());
	}

	/**
	 * Changes only the flag and the icon, not the mode; a selection can be set from outside even
	 * in single mode.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (this.isSelected) {
			this.selectImg.setBackgroundResource(R.drawable.linkicon_check);
		} else {
			this.selectImg.setBackgroundResource(R.drawable.linkicon_uncheck);
		}
	}

	/**
	 * 注册按钮事件回调
	 */
	private void initButtonEvent() {
		// 档口点击
		this.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelect();
			}
		});
	}

	@Override
	public void itemSelect() {
		// Errors from the toggle go to the platform exception handler rather than escaping the
		// click callback.
		try {
			// 仅批量模式下切换选中状态
			if (BATCH_MODE == mode) {
				// Example: a selected row gets setSelected(false) and the unchecked icon; the next
				// click sets it back to true with the checked icon.
				if (isSelected) {
					setSelected(false);
				} else {
					setSelected(true);
				}
			}
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
		}
	}

	/**
	 * A value other than the two constants is stored but leaves the image visibility unchanged,
	 * and itemSelect then ignores clicks, as in single mode.
	 */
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
