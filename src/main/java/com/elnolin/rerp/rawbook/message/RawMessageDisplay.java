/*
 * Adapts IMessageDisplay to the app's InfoBox by forwarding the title, message and type unchanged.
 */
package com.elnolin.rerp.rawbook.message;

import com.elnolin.rerp.IMessageDisplay;
import com.elnolin.rerp.rawbook.common.InfoBox;

public class RawMessageDisplay implements IMessageDisplay {

	private InfoBox infoBox;

	public void setInfoBox(InfoBox infoBox) {
		this.infoBox = infoBox;
	}

	@Override
	public void showMessage(String title, String message, short type) {
		// Messages that arrive before setInfoBox is called are dropped without any error.
		if (this.infoBox != null) {
			this.infoBox.show(title, message, type);
		}
	}

}
