/*
 * String constants for remote calls: service names first, most under a "raw/" prefix, then the
 * method names used with them. Each value is a compile-time constant that Java inlines into the
 * classes reading it, so changing one means recompiling those classes as well.
 */
package com.elnolin.rerp.raw.constants;

public class IRemoteConstants {
	//服务名
	public final static String RAW = "raw/RawInfo";
	public final static String RAWPAPER = "raw/RawPaper";
	public final static String KINDRAW = "raw/KindRaw";
	public final static String MENU = "raw/Menu";
	public final static String MENURAW = "raw/MenuRaw";
	public final static String STORAGE="raw/Storage";
	public final static String WAREHOUSE="raw/Warehouse";
	public final static String SUPPLY="raw/Supply";
	/**
	 * PARAM and LOGIN have no "raw/" prefix, unlike the other service names.
	 */
	public final static String PARAM = "Param";
	public final static String PAPERAUDIT="raw/PaperAudit";
	public final static String LOGIN = "RawLogin";
	
	
	/** 分别方法调用名 **/

	public final static String METHOD_GET_KIND_LIST_SORT="getKindRawListSort";
	/**
	 * Method names are bare strings with no service part; this class does not fix which service
	 * each method is sent with.
	 */
	public final static String METHOD_AUDIT_RAW_PAPER = "auditRawPaper";
	public final static String METHOD_BATCH_SWAP_RAW="batchSwapRawInfo";
	public final static String METHOD_REMOVE_KINDRAW = "removeKindRaw";
	public final static String METHOD_UPDATE_KINDRAW = "updateKindRaw";
	public final static String METHOD_SAVE_KINDRAW = "saveKindRaw";
	public final static String METHOD_GET_KIND_RAW_LIST_EXCLUDE_PARENT_LIST = "getKindRawListExcludeParentList";
	public final static String METHOD_GET_KIND_RAW_LIST_EXCLUDE_CHILD_LIST = "getKindRawListExcludeChildList";
	public final static String METHOD_GET_RAWPAPER_LIST = "getRawPaperList";
	public final static String METHOD_GET_RAWPAPER_DETAIL_LIST = "getRawPaperDetailList";
	/**
	 * Same value as METHOD_GET_RAWPAPER_LIST, so either name yields the same call string.
	 */
	public final static String METHOD_GET_RAW_PAPER_LIST="getRawPaperList";
	public final static String METHOD_GET_RAW_LIST = "getRawList";
	public final static String METHOD_GET_STORAGE_LIST="getStorageList";
	public final static String METHOD_GET_WAREHOUSE_LIST="getWarehouseList";
	public final static String METHOD_REMOVE_RAW_PAPER="removeRawPaper";
	public final static String METHOD_REMOVE_RAW_PAPER_DETAIL="removeRawPaperDetail";
	/**
	 * Same value as METHOD_GET_RAWPAPER_DETAIL_LIST.
	 */
	public final static String METHOD_GET_RAW_PAPER_DETAIL_LIST = "getRawPaperDetailList";
	public final static String METHOD_GET_KIND_MENU_LIST = "getKindMenuList";
	public final static String METHOD_GET_KIND_RAW_LIST = "getKindRawList";
	public final static String METHOD_GET_MENU_LIST = "getMenuList";
	public final static String METHOD_GET_MENU_RAW_LIST = "getMenuRawList";
	public final static String METHOD_SAVE_RAW = "saveRawInfo";
	public final static String METHOD_SAVE_SUPPLIER = "saveSupplier";
	public final static String METHOD_GET_SUPPLIER_LIST="getSupplierList";
	public final static String METHOD_SAVE_WAREHOUSE="saveWarehouse";
	public final static String METHOD_SAVE_RAW_PAPER="saveRawPaper";
	public final static String METHOD_GET_PARAM_LIST="getParamList";
	/**
	 * This and METHOD_FIND_MENUS are the two keyword-search method names.
	 */
	public final static String METHOD_FIND_RAW="findRawInfosByKeyword";
	public final static String METHOD_BATCH_REMOVE_RAW="batchRemoveRawInfo";
	public final static String METHOD_COMMIT_RAW_PAPER="commitRawPaper";
	public final static String METHOD_SORT_WAREHOUSE="sortWarehouse";
	public final static String METHOD_LOGIN="login";
	public final static String METHOD_UPDATE_WAREHOUSE="updateWarehouse";
	public final static String METHOD_REMOVE_RAW="removeRawInfo";
	public final static String METHOD_SAVE_RAW_PAPER_DETAIL="saveRawPaperDetail";
	public final static String METHOD_UPDATE_RAW_PAPER_DETAIL="updateRawPaperDetail";
	public final static String METHOD_UPDATE_SUPPLIER="updateSupplier";
	public final static String METHOD_SORT_SUPPLIER="sortSupplier";
	public final static String METHOD_REMOVE_MENU_RAW="removeMenuRaw";
	public final static String METHOD_UPDATE_MENU_RAW="updateMenuRaw";
	public final static String METHOD_SAVE_MENU_RAW="saveMenuRaw";
	public final static String METHOD_FIND_MENUS="findMenusByKeyword";
	public final static String METHOD_LIST_MERCHANT="listMerchant";
	/**
	 * This value and the next are snake_case, unlike the camelCase method names around them, and
	 * are kept exactly as written.
	 */
	public final static String METHOD_QUERY_SHOP="query_shop";
	public final static String METHOD_CARD_LOGIN="card_login";
	public final static String METHOD_REMOVE_WAREHOUSE="removeWarehouse";
	public final static String METHOD_REMOVE_SUPPLIER="removeSupplier";
	public final static String METHOD_GET_DETAIL_LIST="getDetailList";
	public final static String METHOD_GET_AUDIT_RECORD_LIST="getAuditRecordList";
	public final static String METHOD_UPDATE_RAW="updateRawInfo";
	public final static String METHOD_UPDATE_RAW_PAPER="updateRawPaper";
	public final static String METHOD_ADD_RAW_PAPER="addRawPaper";
	
	
	/**
	 * The payment method names sit apart from the raw-material groups above.
	 */
	public final static String METHOD_PAY="pay";
	public final static String METHOD_PAYFAIL="payFail";
}
