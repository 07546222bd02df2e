/*
 * Numeric short codes 1 to 4 that tag a parameter category: supplier, warehouse, kind raw and menu
 * raw.
 */
package com.elnolin.rerp.raw.constants;

public class ParamConstansts {
	/**
	 * supplier
	 * */
	public static final short PARAM_SUPPLIER=1;
	
	/**
	 * warehouse
	 * */
	public static final short PARAM_WAREHOUSE=2;
	
	/**
	 * kindraw
	 * */
	public static final short PARAM_KINDRAW=3;
	
	/**
	 * menuraw
	 * */
	public static final short PARAM_MENURAW=4;
}
