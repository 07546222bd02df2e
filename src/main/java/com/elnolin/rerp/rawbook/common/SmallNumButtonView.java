/*
 * Builds a numeric keypad with a decimal point and a clear key by inflating a layout into the
 * given container and giving every key one listener that forwards the button's tag to setNum.
 * setNum writes into the TextView given to setInvokeItem: the first press after a reset replaces
 * the text, later presses append, and a second decimal point is dropped. setInvokeItem must be
 * called before any key is pressed, because setNum uses that field without a null check.
 */
package com.elnolin.rerp.rawbook.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolin.rerp.client.IKeyboardInput;
import com.elnolin.rerp.rawbook.IView;
import com.elnolin.rerp.rawbook.R;

/**
 * <p>描述: 数字输入面板</p>
 * <p>功能: 用于实现数字及小数点的输入</p>
 * <p>用法: 用户数字输入场景</p>
 */
public class SmallNumButtonView implements IView {
	
	/**
	 * 键盘视图
	 */
	private View numButtonView;
	
	/**
	 * 父容器
	 */
	private LinearLayout parentContainer;
	/**
	 * Only used inside initMainView to inflate the keypad layout.
	 */
	private LayoutInflater inflater;
	
	//0-9数字键
	private Button numBtn1;
	private Button numBtn2;
	private Button numBtn3;
	private Button numBtn4;
	private Button numBtn5;
	private Button numBtn6;
	private Button numBtn7;
	private Button numBtn8;
	private Button numBtn9;
	private Button numBtn0;
	
	/**
	 * 小数点
	 */
	private Button numBtnPoint;
	
	/**
	 * 清除
	 */
	private Button numBtnClear;
		
	/**
	 * 输入时的事件
	 */
	private IKeyboardInput keyboardInput;
	
	/**
	 * 输入项
	 */
	private TextView invokeItem;

	/**
	 * 是否已经点击
	 */
	private boolean hasClicked= false;
	
	/**
	 * init runs inside the constructor, so the keypad is added to parentContainer as soon as it is
	 * created.
	 */
	public SmallNumButtonView(LinearLayout parentContainer, LayoutInflater inflater, IKeyboardInput keyboardInput) {
		
		this.inflater = inflater;
		this.parentContainer = parentContainer;
		this.keyboardInput = keyboardInput;
		
		init();
	}

	@Override
	public void init() {
		
		// initMainView must run first because initButtonView searches numButtonView, and
		// initButtonEvent dereferences the buttons found there.
		initMainView();
		
		initButtonView();
		
		initButtonEvent();
	}

	@Override
	public void initMainView() {
		
		//主界面
		numButtonView = inflater.inflate(R.layout.small_num_input_view, null);
		
		parentContainer.addView(numButtonView);

	}
	
	/**
	 * 初始化按钮
	 */
	private void initButtonView(){
		
		// Each cast assumes the id names a Button in small_num_input_view.
		numBtn1 = (Button) numButtonView.findViewById(R.id.btn_1);
		numBtn2 = (Button) numButtonView.findViewById(R.id.btn_2);
		numBtn3 = (Button) numButtonView.findViewById(R.id.btn_3);
		numBtn4 = (Button) numButtonView.findViewById(R.id.btn_4);
		numBtn5 = (Button) numButtonView.findViewById(R.id.btn_5);
		numBtn6 = (Button) numButtonView.findViewById(R.id.btn_6);
		numBtn7 = (Button) numButtonView.findViewById(R.id.btn_7);
		numBtn8 = (Button) numButtonView.findViewById(R.id.btn_8);
		numBtn9 = (Button) numButtonView.findViewById(R.id.btn_9);
		numBtn0 = (Button) numButtonView.findViewById(R.id.btn_0);
		numBtnPoint = (Button) numButtonView.findViewById(R.id.btn_point);
		numBtnClear = (Button) numButtonView.findViewById(R.id.btn_clear);
	}

	/**
	 * 为按钮设置监听器
	 */
	private void initButtonEvent(){
		// 事件处理
		numBtn1.setOnClickListener(new NumBtnClickListener());
		numBtn2.setOnClickListener(new NumBtnClickListener());
		numBtn3.setOnClickListener(new NumBtnClickListener());
		numBtn4.setOnClickListener(new NumBtnClickListener());
		numBtn5.setOnClickListener(new NumBtnClickListener());
		numBtn6.setOnClickListener(new NumBtnClickListener());
		numBtn7.setOnClickListener(new NumBtnClickListener());
		numBtn8.setOnClickListener(new NumBtnClickListener());
		numBtn9.setOnClickListener(new NumBtnClickListener());
		numBtn0.setOnClickListener(new NumBtnClickListener());
		numBtnPoint.setOnClickListener(new NumBtnClickListener());
		// Clear shares the digit listener; setNum recognises it by the tag "clear".
		numBtnClear.setOnClickListener(new NumBtnClickListener());
		
	}
	
	/**
	 * 设置键盘的输入
	 * @param num 显示的数值
	 */
	private void setNum(String num) {

		String clear = "clear";

		// The check for "clear" comes first, so the clear key never reaches the append and
		// decimal-point logic.
		if (!clear.equals(num)) {

			if (hasClicked) {
				// The cast requires the current text to be a String instance.
				String numStr = (String) invokeItem.getText();

				// 已有小数点时忽略再次输入的小数点
				if (".".equals(num) && numStr.contains(".")) {
					// Only the appending path checks for a duplicate point: "12.5" plus "." stays
					// "12.5", but letterInput is still called. A "." pressed first is written as
					// it is.
					num = "";
				}
				
				numStr = numStr + num;

				invokeItem.setText(numStr);

			} else {
				// The first press replaces any text already shown, e.g. prefilled "100" and key
				// "7" give "7"; later presses append.
				hasClicked = true;
				invokeItem.setText(num);
			}
			// Called for every digit or point, even when a duplicate point left the text
			// unchanged.
			keyboardInput.letterInput();
		} else {
			// Unlike the other keys, clearing empties the field without calling letterInput, and
			// hasClicked is not reset.
			invokeItem.setText("");
		}
	}

	/**
	 * Pass false so the next key replaces the field's current value instead of appending to it.
	 */
	public void setHasClicked(boolean hasClicked) {
		this.hasClicked = hasClicked;
	}

	/**
	 * 界面的显示时，禁用或者启用界面
	 * @param visibility View.VISIBLE 是否显示
	 */
	@Override
	public void setVisibility(int visibility) {
		numButtonView.setVisibility(visibility);
	}

	/**
	 * Must be set before the first key press; switching fields does not reset hasClicked.
	 */
	public void setInvokeItem(TextView invokeItem) {
		this.invokeItem = invokeItem;
	}
	
	/**
	 * 设置界面的按钮事件
	 */
	private class NumBtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			Button btn = (Button)view;
			String tagNum = (String)btn.getTag();
			setNum(tagNum);
		}
	}
}
