/*
 * Holds fixed code tables as arrays of id/name pairs and turns a stored short code back into its
 * display name. Each get...Name method turns the code into a string with String.valueOf and scans
 * its table in order. It returns the name of the first entry whose id equals that string, or "--"
 * when none does.
 */
package com.elnolin.rerp.raw;

import com.elnolin.rerp.vo.NameItemVO;

public class Constants {

	public static final String APP_NAME = "RawBook";

	/**
	 * The "-1" entry is a real row, so getKindName((short) -1) returns its name and not "--".
	 */
	public static final NameItemVO[] kindEnum = { new NameItemVO("-1", "全部"),
			new NameItemVO("1", "入库单"), new NameItemVO("2", "报损单"),
			new NameItemVO("3", "盘存单"), new NameItemVO("4", "采购单"),
			new NameItemVO("5", "调整单"), new NameItemVO("6", "划拨单"),
			new NameItemVO("7", "退货单") };
	/**
	 * Status ids are not contiguous (0, 1, 2, 9), so getStatusName returns "--" for any status
	 * from 3 through 8.
	 */
	public static final NameItemVO[] statusEnum = { new NameItemVO("-1", "全部"),
			new NameItemVO("0", "未提交"), new NameItemVO("1", "待审核"),
			new NameItemVO("2", "审核未通过"), new NameItemVO("9", "审核通过") };

	public static final NameItemVO[] unitEnum = { new NameItemVO("1", "重量"),
			new NameItemVO("2", "数量"), new NameItemVO("3", "双单位") };

	public static final NameItemVO[] unitWeightEnum = {
			new NameItemVO("1", "克"), new NameItemVO("2", "斤"),
			new NameItemVO("3", "公斤") };

	public static final NameItemVO[] unitNumEnum = { new NameItemVO("1", "盒"),
			new NameItemVO("2", "瓶"), new NameItemVO("3", "包") };

	/**
	 * Has the same id and name as the first purchaseUnitTypeEnum entry, but is a separate object.
	 */
	public static final NameItemVO weightPurchaseType = new NameItemVO("1",
			"按重量采购");

	public static final NameItemVO numPurchaseType = new NameItemVO("2",
			"按数量采购");

	public static final NameItemVO[] warehouseTypeEnum = {
			new NameItemVO("1", "存放仓库"), new NameItemVO("2", "厨房出品部门") };

	public static final NameItemVO[] purchaseUnitTypeEnum = {
			new NameItemVO("1", "按重量采购"), new NameItemVO("2", "按数量采购") };

	public static final NameItemVO[] changeType = {
			new NameItemVO("1", "调整增加"), new NameItemVO("2", "调整减少") };

	/**
	 * Example: kind 4 becomes "4", skips "-1" through "3", and returns the name paired with "4".
	 * Kind 8 matches nothing and yields "--".
	 */
	public static String getKindName(short kind) {
		for (NameItemVO item : Constants.kindEnum) {
			if (item.getId().equals(String.valueOf(kind))) {
				return item.getName();
			}
		}
		return "--";
	}

	public static String getStatusName(short status) {
		for (NameItemVO item : Constants.statusEnum) {
			if (item.getId().equals(String.valueOf(status))) {
				return item.getName();
			}
		}
		return "--";
	}

	/**
	 * unitEnum, unitWeightEnum and unitNumEnum all use ids 1 to 3, so code 2 gives a different
	 * name in each getter. The caller must pick the getter that fits the field.
	 */
	public static String getUnitName(short Unit) {
		for (NameItemVO item : Constants.unitEnum) {
			if (item.getId().equals(String.valueOf(Unit))) {
				return item.getName();
			}
		}
		return "--";
	}

	public static String getUnitWeightName(short UnitWeight) {
		for (NameItemVO item : Constants.unitWeightEnum) {
			if (item.getId().equals(String.valueOf(UnitWeight))) {
				return item.getName();
			}
		}
		return "--";
	}

	public static String getUnitNumName(short UnitNum) {
		for (NameItemVO item : Constants.unitNumEnum) {
			if (item.getId().equals(String.valueOf(UnitNum))) {
				return item.getName();
			}
		}
		return "--";
	}

	public static String getPurchaseUnitName(short PurchaseUnitType) {
		for (NameItemVO item : Constants.purchaseUnitTypeEnum) {
			if (item.getId().equals(String.valueOf(PurchaseUnitType))) {
				return item.getName();
			}
		}
		return "--";
	}

	public static String getWarehouseTypeName(short WarehouseType) {
		for (NameItemVO item : Constants.warehouseTypeEnum) {
			if (item.getId().equals(String.valueOf(WarehouseType))) {
				return item.getName();
			}
		}
		return "--";
	}

	public static final int RESULT_EXIT = 1;

	public static final String SERVER_ROOT_URL = "serverRootUrl";

	public static final String SHOP_CODE = "shopCode";
	public static final String SHOP_NAME = "shopName";

}
