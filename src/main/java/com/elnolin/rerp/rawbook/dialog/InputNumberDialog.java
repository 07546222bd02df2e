/*
 * An on-screen numeric keypad dialog assembled by its Builder. Callers set the title, initial
 * value, tag and listeners, then call create. create inflates the layout, binds every key to the
 * Builder's onClick, and uses the tag to choose which keys are enabled and the length limit. Each
 * key press rebuilds the text from the current EditText contents, so typed and tapped input mix.
 * On OK, the text is copied into the dialog's content field before the positive listener runs, so
 * the listener can read it with getContent.
 */
package com.elnolin.rerp.rawbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnolin.app.util.StringUtils;
import com.elnolin.rerp.rawbook.R;

/**
 * 录入数字
 * 
 */
public class InputNumberDialog extends Dialog {
	/**
	 * Filled only when OK is pressed; it is null before that.
	 */
	private String content;

	public InputNumberDialog(Context context, int theme) {
		super(context, theme);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public static class Builder implements View.OnClickListener {
		private Context context;
		private String title;
		private View contentView;
		/**
		 * Initial text for create. After that, onClick overwrites it with the field's text after
		 * each key press.
		 */
		private String val;
		private Button btndot;
		private RelativeLayout fbox;// 分割
		private Button btnf;// 分割
		private Button btnBack;
		/**
		 * Input type code, as listed in btnState. Both create and onClick call equals on it, so
		 * setTag must be called before create.
		 */
		private String tag;
		/**
		 * 录入框
		 */
		EditText txtContent;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public String getVal() {
			return val;
		}

		public void setVal(String val) {
			this.val = val;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			negativeButtonClickListener = listener;
			return this;
		}

		public InputNumberDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final InputNumberDialog dialog = new InputNumberDialog(context,
					R.style.Theme_dialog);
			View layout = inflater.inflate(R.layout.popup_input_number_dialog,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView tocText = (TextView) layout.findViewById(R.id.txtTitle);
			tocText.setText(title);
			// set the input box
			txtContent = (EditText) layout.findViewById(R.id.txtContent);
			// nullToEmpty lets an unset val start the field empty.
			txtContent.setText(StringUtils.nullToEmpty(val));
			txtContent.setSelection(txtContent.length());

			Button btnOK = (Button) layout.findViewById(R.id.positiveButton);
			// Without a positive listener, the OK button gets no handler at all, so tapping it
			// does nothing.
			if (positiveButtonClickListener != null) {

				btnOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.setContent(txtContent.getText().toString());
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			// set the cancel button
			Button btnCancel = (Button) layout.findViewById(R.id.negativeButton);
			// Neither button dismisses the dialog; the listeners receive the dialog and must close
			// it themselves.
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});

			Button btnClear = (Button) layout.findViewById(R.id.btnClear);
			btnClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txtContent.setText("");
				}
			});

			btnBack = (Button) layout.findViewById(R.id.btnBack);
			btnBack.setOnClickListener(this);
			Button btn1 = (Button) layout.findViewById(R.id.btn1);
			btn1.setOnClickListener(this);
			Button btn2 = (Button) layout.findViewById(R.id.btn2);
			btn2.setOnClickListener(this);
			Button btn3 = (Button) layout.findViewById(R.id.btn3);
			btn3.setOnClickListener(this);
			Button btn4 = (Button) layout.findViewById(R.id.btn4);
			btn4.setOnClickListener(this);
			Button btn5 = (Button) layout.findViewById(R.id.btn5);
			btn5.setOnClickListener(this);
			Button btn6 = (Button) layout.findViewById(R.id.btn6);
			btn6.setOnClickListener(this);
			Button btn7 = (Button) layout.findViewById(R.id.btn7);
			btn7.setOnClickListener(this);
			Button btn8 = (Button) layout.findViewById(R.id.btn8);
			btn8.setOnClickListener(this);
			Button btn9 = (Button) layout.findViewById(R.id.btn9);
			btn9.setOnClickListener(this);
			Button btn0 = (Button) layout.findViewById(R.id.btn0);
			btn0.setOnClickListener(this);
			btndot = (Button) layout.findViewById(R.id.btnDot);
			btndot.setOnClickListener(this);

			fbox = (RelativeLayout) layout.findViewById(R.id.fbox);
			btnf = (Button) layout.findViewById(R.id.btnf);
			btnf.setOnClickListener(this);

			btnState();
			// 最大输入长度
			if (tag.equals("4")) {
				txtContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						15) });// IP
			} else if (tag.equals("1") || tag.equals("2")) {
				txtContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						10) });// 整数
			} else if (tag.equals("3")) {
				txtContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						10) });// 浮点数
			}
			dialog.setContentView(layout);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			// The height is a fixed 600 pixels.
			lp.height = 600;
			dialog.getWindow().setAttributes(lp);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			return dialog;
		}

		@Override
		public void onClick(View v) {
			// Starts from the live field text rather than the last val, so characters typed on the
			// soft keyboard are kept.
			val = txtContent.getText().toString();

			if (v.getId() == R.id.btnBack) {// 删除一位
				// Pressing back on an empty field leaves it empty.
				if (val.length() > 0) {
					val = val.substring(0, val.length() - 1);
				}
			} else {
				// Every other key, including the minus key, contributes the string stored in its
				// view tag.
				Button btn = (Button) v;
				// For the numeric tags, a lone leading zero is replaced rather than extended. For
				// example, text "0" plus key 5 gives "5", while for tag "4" or "5" it gives "05".
				if (StringUtils.isEquals(val, "0")
						&& (tag.equals("1") || tag.equals("2") || tag
								.equals("3"))) {
					val = btn.getTag().toString();
				} else {
					val = val + btn.getTag().toString();
				}
			}

			txtContent.setText(val);
		}

		/**
		 * 根据输入类型设置部分键不可按 0：字符（含字母及符号） 1：正整数 2：整、负数 3：浮点数 4：IP输入 5：数字
		 */
		private void btnState() {
			// The dot starts enabled and minus starts disabled. Tags "1", "2" and "5" then disable
			// the dot, and only "2" enables minus. For example, tag "3" leaves the dot on and
			// minus off.
			btndot.setEnabled(true);// 点 可用
			btnf.setEnabled(false);// 负 不可用
			if (tag.equals("1") || tag.equals("2") || tag.equals("5")) {
				// 可单输入数字;
				btndot.setEnabled(false);// 点 不可用
			}
			if (tag.equals("2")) {
				btnf.setEnabled(true);// 负 可用
			}
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

	}

}
