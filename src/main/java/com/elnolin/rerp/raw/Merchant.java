/*
 * Merchant subtype whose cloneBind override always returns null.
 */
package com.elnolin.rerp.raw;

public class Merchant extends BaseMerchant {

	private static final long serialVersionUID = 1L;

	@Override
	public Object cloneBind() {
		return null;
	}

}
