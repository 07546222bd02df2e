package com.elnolin.rerp.raw;

import com.elnolin.rerp.vo.RemoteResult;

/**
 * 库存管理
 * 
 * 
 */
public interface IStorageService {

	/**
	 * 获取库存列表，计算当前库存
	 * 
	 * @param warehouseId
	 * @param kindRawId
	 * @param pageIndex
	 * @return
	 * @throws Exception
	 */
	public RemoteResult getStorageList(String warehouseId, String kindRawId,
			String keyword, int pageIndex) throws Exception;

	/**
	 * 获取单品库存流水
	 * 
	 * @param warehouseId
	 * @param rawId
	 * @param startDate
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getDetailList(String warehouseId, String rawId,
			long startDate) throws Exception;

}
