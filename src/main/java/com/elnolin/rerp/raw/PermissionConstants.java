package com.elnolin.rerp.raw;

/**
 * Rawbook Permission constants
 * 
 * 
 */
public class PermissionConstants {
	/**
	 * 原材料基础权限
	 */
	public static final String ZM_RAW = "ZM_RAW";

	/**
	 * 仓库管理权限
	 */
	public static final String RAW_WAREHOUSE = "RAW_WAREHOUSE";

	/**
	 * 供应商管理权限
	 */
	public static final String RAW_SUPPLY = "RAW_SUPPLY";

	/**
	 * 单据管理权限
	 */
	public static final String PAPER_AUDIT = "PAPER_AUDIT";

	/**
	 * 库存管理权限
	 */
	public static final String STORE_LIST = "STORE_LIST";

	/**
	 * 求购单查询权限
	 */
	public static final String PAPER_GET = "PAPER_GET";

	/**
	 * 求购单制作权限
	 */
	public static final String PAPER_BUY = "PAPER_BUY";

	/**
	 * 进货单录入权限
	 */
	public static final String PAPER_IN = "PAPER_IN";

	/**
	 * 报损单录入权限
	 */
	public static final String PAPER_LOSE = "PAPER_LOSE";

	/**
	 * 盘存单录入权限
	 */
	public static final String PAPER_STORE = "PAPER_STORE";

	/**
	 * 调整单录入权限
	 */
	public static final String PAPER_CHANGE = "PAPER_CHANGE";

	/**
	 * 出库单权限
	 */
	public static final String PAPER_OUT = "PAPER_OUT";
}
