/*
 * A single callback that receives a type string plus any number of values of any type.
 */
package com.elnolin.rerp.rawbook;

@SuppressWarnings("javadoc")
public interface IDialogConfirmCallBack {

	public void dialogCallBack(String type, Object... values);
}
