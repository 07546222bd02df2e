package com.elnolin.rerp.raw;

import com.elnolin.raw.bo.Supply;
import com.elnolin.rerp.vo.RemoteResult;

/**
 * Supplier operations. Every method returns a RemoteResult and declares Exception, so callers must
 * catch it.
 */
public interface ISupplierService {
	public RemoteResult getSupplier() throws Exception;

	/**
	 * 供应商的保存功能
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult save(Supply supply) throws Exception;

	/**
	 * 供应商的修改功能
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult update(Supply supply) throws Exception;

	/**
	 * 供应商的删除功能
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult remove(String supplierId) throws Exception;

	/**
	 * 供应商列表排序保存接口
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult sortSupplier(String[] idList) throws Exception;
}
