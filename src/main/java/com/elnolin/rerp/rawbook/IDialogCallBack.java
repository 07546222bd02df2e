/*
 * Adds a cancel callback to the confirm callback, both taking a type string and varargs values.
 */
package com.elnolin.rerp.rawbook;

@SuppressWarnings("javadoc")
public interface IDialogCallBack extends IDialogConfirmCallBack {

	public void dialogCancelCallBack(String type, Object... values);

}
