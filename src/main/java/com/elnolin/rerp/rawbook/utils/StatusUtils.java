package com.elnolin.rerp.rawbook.utils;

import com.elnolin.rerp.rawbook.R;

public class StatusUtils {

	/**
	 * Returns the string resource for a status, or 0 for an unknown status.
	 */
	public static final int getStatusName(int state) {
		int stateName = R.string.wait_submit;
		if (0 == state) {
			stateName = R.string.unsubmit;
		} else if (1 == state) {
			stateName = R.string.wait_submit;
		} else if (2 == state) {
			stateName = R.string.not_passed;
		} else if (9 == state) {
			stateName = R.string.passed;
		} else {
			// Only codes 0, 1, 2 and 9 are known. Callers must check for 0 before using the result
			// as a resource id.
			stateName = 0;
		}
		return stateName;
	}
}
