/*
 * A text-entry dialog anchored to the top of the screen, with a remaining-character counter and
 * clear, save and cancel buttons. The constructor inflates and binds the layout through
 * setCustomDialog before sizing the window. Callers then configure it with setTitle, setCharNum,
 * setContent, setEnterEnable and the two listener setters. Save and cancel only hide the soft
 * keyboard and notify their listener. Closing the dialog is left to that listener, and the typed
 * text is read with getContent.
 */
package com.elnolin.rerp.rawbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolin.app.util.StringUtils;
import com.elnolin.rerp.rawbook.R;

public class InputContentDialog2 extends Dialog {
	private EditText txtContent;// 输入框
	private TextView txtCharNum;// 剩余字数
	private Button positiveButton;// 保存
	private Button negativeButton;// 取消
	private TextView title;// 标题
	/**
	 * Zero until setCharNum runs, so until then the counter shows zero minus the text length.
	 */
	private int charNum;// 字数限制个数
	private DialogInterface.OnClickListener positiveButtonClickListener;
	private DialogInterface.OnClickListener negativeButtonClickListener;
	private InputMethodManager imm;// 控制软键盘
	private WindowManager.LayoutParams lp;
	/**
	 * Defaults to false, so the Enter key is swallowed unless setEnterEnable(true) is called.
	 */
	private boolean enterEnable;// 是否可换行

	public InputContentDialog2(Context context) {
		super(context, R.style.Theme_dialog);
		// Must run before the window setup below and before any setter, because the setters
		// dereference the views bound here.
		setCustomDialog(); // 初始化View

		// 获取软键盘管理器
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		lp = this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置窗口宽度为充满全屏
		// A fixed height in pixels, not in density-independent units.
		lp.height = 300;
		Window dialogWindow = this.getWindow();
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.TOP);// 窗口显示位置
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:// 回车
			case KeyEvent.KEYCODE_ENTER:
				// When line breaks are allowed, the event passes through normally. Otherwise,
				// returning true marks it as consumed, so the EditText never sees Enter or D-pad
				// center.
				if (enterEnable) {
					result = super.dispatchKeyEvent(event);
					break;
				}
				result = true;
				break;
			default:
				result = super.dispatchKeyEvent(event);
				break;
		}
		return result;
	}

	/**
	 * 初始化View
	 */
	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.popup_input_content_dialog, null);
		title = (TextView) mView.findViewById(R.id.txtTitle);
		txtCharNum = (TextView) mView.findViewById(R.id.txtCharNum);
		txtContent = (EditText) mView.findViewById(R.id.txtContent);
		txtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Recomputed on every edit, including the setText calls from setContent and from
				// the clear button.
				refreshCharNum();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		positiveButton = (Button) mView.findViewById(R.id.positiveButton);
		negativeButton = (Button) mView.findViewById(R.id.negativeButton);
		Button btnClear = (Button) mView.findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {// 清空
			@Override
			public void onClick(View v) {
				txtContent.setText("");
			}
		});
		Button btnOK = (Button) mView.findViewById(R.id.positiveButton);
		btnOK.setOnClickListener(new View.OnClickListener() {// 保存
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing, not even hiding the keyboard.
				if (null != positiveButtonClickListener) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏软键盘
					positiveButtonClickListener.onClick(
							InputContentDialog2.this, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		Button btnCancel = (Button) mView.findViewById(R.id.negativeButton);
		btnCancel.setOnClickListener(new View.OnClickListener() {// 取消
			@Override
			public void onClick(View v) {

				if (null != negativeButtonClickListener) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏软键盘
					negativeButtonClickListener.onClick(
							InputContentDialog2.this, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});

		super.setContentView(mView);
	}

	public void setTitle(String titleContent) {
		title.setText(titleContent);
	}

	/**
	 * 设置输入框显示内容
	 *
	 * @param content
	 */
	public void setContent(String content) {
		txtContent.setText(StringUtils.nullToEmpty(content));
		// Places the cursor after the last character so that typing appends.
		txtContent.setSelection(txtContent.length());
		txtContent.requestFocus();
	}

	/**
	 * 屏蔽按资源ID设置布局，布局已在构造时设置
	 */
	@Override
	public void setContentView(int layoutResID) {
	}

	public void setPositiveButton(DialogInterface.OnClickListener listener) {
		positiveButtonClickListener = listener;
	}

	public void setNegativeButton(DialogInterface.OnClickListener listener) {
		negativeButtonClickListener = listener;
	}

	public String getContent() {
		return txtContent.getText().toString();
	}

	public int getCharNum() {
		return charNum;
	}

	/**
	 * 设置字数限制
	 *
	 * @param charNum
	 */
	public void setCharNum(int charNum) {
		this.charNum = charNum;
		// setFilters replaces any existing filters. The LengthFilter also cuts text later passed
		// through setContent down to charNum characters.
		txtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
				charNum)});
		refreshCharNum();
	}

	/**
	 * 刷新剩余字数
	 */
	private void refreshCharNum() {
		// The remaining count is the limit minus the current length. For example, a limit of 50
		// with 12 characters typed shows "38".
		txtCharNum.setText(charNum - txtContent.getText().length() + "");
	}

	public boolean isEnterEnable() {
		return enterEnable;
	}

	/**
	 * 设置能否换行
	 *
	 * @param enterEnable
	 */
	public void setEnterEnable(boolean enterEnable) {
		this.enterEnable = enterEnable;
	}
}
