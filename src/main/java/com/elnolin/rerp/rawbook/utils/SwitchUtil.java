/*
 * Keeps a button's on/off state in its tag as the string "1" or "0" and swaps its background
 * between the on and off drawables to match. setSwitchValue sets the tag from a Base.TRUE or
 * Base.FALSE value, switchOnClick flips it, and getSwitchValue parses the tag back into a short.
 */
package com.elnolin.rerp.rawbook.utils;

import android.widget.Button;

import com.elnolin.bo.Base;
import com.elnolin.rerp.rawbook.R;

public class SwitchUtil {

	public static void setSwitchValue(Button switchBtn, short value) {
		if (switchBtn != null) {
			if (Base.TRUE.equals(value)) {
				switchBtn.setTag("1");
				switchBtn.setBackgroundResource(R.drawable.btn_switch_on);
			} else if (Base.FALSE.equals(value)) {
				switchBtn.setTag("0");
				switchBtn.setBackgroundResource(R.drawable.btn_switch_off);
			}
		}
	}

	/**
	 * 开关按钮触发
	 * 
	 * @param switchBtn
	 */
	public static void switchOnClick(Button switchBtn) {
		if (switchBtn != null) {
			String switchValue = String.valueOf(switchBtn.getTag());

			// A tag that is neither "0" nor "1" leaves the button unchanged.
			if ("0".equals(switchValue)) {
				switchBtn.setTag("1");
				switchBtn.setBackgroundResource(R.drawable.btn_switch_on);
			} else if ("1".equals(switchValue)) {
				switchBtn.setTag("0");
				switchBtn.setBackgroundResource(R.drawable.btn_switch_off);
			}
		}

	}

	public static short getSwitchValue(Button switchBtn) {
		short value = Base.FALSE;
		if (switchBtn != null) {
			// A button whose tag was never set yields the string "null" here, and parseShort
			// throws NumberFormatException for it.
			String switchValue = String.valueOf(switchBtn.getTag());
			value = Short.parseShort(switchValue);
		}
		return value;
	}
}
