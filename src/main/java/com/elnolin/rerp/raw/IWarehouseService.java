package com.elnolin.rerp.raw;

import com.elnolin.raw.bo.Warehouse;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.Set;

/**
 * save and update take the raw and menu ids as Sets, so duplicate ids collapse before the call.
 * Every method declares Exception.
 */
public interface IWarehouseService {
	/**
	 * 仓库列表查询方法
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getWarehouses() throws Exception;

	/**
	 * 仓库保存
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult save(Warehouse warehouse, Set<String> rawInfoIds,
			Set<String> menuInfoIds) throws Exception;

	/**
	 * 仓库更新
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult update(Warehouse warehouse, Set<String> rawInfoIds,
			Set<String> menuInfoIds) throws Exception;

	/**
	 * 仓库删除方法
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult remove(String warehouseId) throws Exception;

	/**
	 * 仓库排序
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult sortWareHouse(String[] idList) throws Exception;

}
