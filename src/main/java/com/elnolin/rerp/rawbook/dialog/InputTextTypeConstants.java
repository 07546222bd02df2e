/*
 * String codes for input kinds. InputNumberDialog's Builder compares its tag against the same
 * literals "1" to "5" to choose enabled keys and length limits.
 */
package com.elnolin.rerp.rawbook.dialog;

public class InputTextTypeConstants {

	/**
	 * 滚轴
	 */
	public static final String TYPE_WHEEL = "-1";
	/**
	 * 字符
	 */
	public static final String TYPE_STRING = "0";
	/**
	 * 正整数
	 */
	public static final String TYPE_INTEGER = "1";
	/**
	 * 整数
	 */
	public static final String TYPE_INTEGER_ALL = "2";
	/**
	 * 浮点数
	 */
	public static final String TYPE_DOUBLE = "3";
	/**
	 * IP输入
	 */
	public static final String TYPE_IP = "4";
	/**
	 * 数字
	 */
	public static final String TYPE_NUMBER = "5";
}
