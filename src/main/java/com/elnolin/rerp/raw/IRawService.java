package com.elnolin.rerp.raw;

import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.rerp.vo.RemoteResult;

import java.util.List;

/**
 * 原材料maf接口
 * 
 * 
 */
public interface IRawService {

	/**
	 * 获取菜品列表
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getMenuRawList() throws Exception;

	/**
	 * 获取原材料分类列表
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getKindRawList() throws Exception;

	/**
	 * 保存原材料分类信息
	 * 
	 * @param kindraw
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult saveKindRaw(KindRaw kindraw) throws Exception;

	/**
	 * 更新原材料分类信息
	 * 
	 * @param kindraw
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult updateKindRaw(KindRaw kindraw) throws Exception;

	/**
	 * 删除原材料分类信息
	 * 
	 * @param kindrawId
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult removeKindRaw(String kindrawId) throws Exception;

	/**
	 * 删除菜品关联信息
	 * 
	 * @param rawId
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult removeMenuRaw(String rawId) throws Exception;

	/**
	 * 按关键字查询原料信息，返回原材料
	 * 
	 * @param keyword
	 * @return
	 * @throws Exception
	 */
	public RemoteResult findRawInfosByKeyword(String keyword) throws Exception;

	/**
	 * 获取原材料列表
	 * 
	 * @param kindRawId
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getRawInfoListByKindRawId(String kindRawId)
			throws Exception;

	/**
	 * 保存原材料
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult saveRawInfo(RawInfo raw) throws Exception;

	/**
	 * 更新原材料
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult updateRawInfo(RawInfo raw) throws Exception;

	/**
	 * 删除原材料
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult removeRawInfo(String rawId) throws Exception;

	/**
	 * 批量删除原材料的方法
	 * 
	 * @param rawIdList
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult batchRemoveRawInfo(List<String> rawIdList)
			throws Exception;

	/**
	 * 原材料划拨的方法
	 * 
	 * @param
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult batchSwapRawInfo(String oldRawId,
			List<String> newRawIdList) throws Exception;

	/**
	 * 采购划拨
	 * 
	 * @param
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getKindRawListExcludeParentList() throws Exception;

	/**
	 * 采购划拨子菜单展开
	 * 
	 * @param
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getKindRawListExcludeChildList() throws Exception;

	/**
	 * 获取原材料分类列表排序
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getKindRawListSort() throws Exception;

	/**
	 * Returns a plain String and declares no checked exception, unlike the other methods, so
	 * implementations cannot throw checked exceptions here.
	 */
	public String getOrderInfo(String orderId, PayBill orderName);
	
	public RemoteResult listMerchant()throws Exception;

	/**
	 * Same signature as IMenuService.getKindMenuList, so a class implementing both interfaces
	 * satisfies both with one method.
	 */
	public RemoteResult getKindMenuList() throws Exception;
	
	/**
	 * getPay and payFail both take the order id as a String; the result comes back wrapped in a
	 * RemoteResult, as with the other calls.
	 */
	public RemoteResult getPay(String orderId) throws Exception;
	
	public RemoteResult payFail(String orderId) throws Exception;

}
