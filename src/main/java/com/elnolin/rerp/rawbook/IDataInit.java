/*
 * Declares one no-argument hook, initDataView, which AccountStoreListView runs from init.
 */
package com.elnolin.rerp.rawbook;

public interface IDataInit {

	public void initDataView();
}
