package com.elnolin.rerp.raw;

import com.elnolin.rerp.vo.RemoteResult;

/**
 * 菜品maf接口
 * 
 * 
 */
public interface IMenuService {

	/**
	 * 获取菜品分类列表接口
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getKindMenuList() throws Exception;

	/**
	 * 根据菜品分类获取菜品列表接口
	 * 
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult getMenuListByKindMenuId(String kindMenuId)
			throws Exception;

	/**
	 * 按关键字查询菜品信息，返回菜品列表
	 * 
	 * @param keyword
	 * @return
	 * @throws Exception
	 */
	public RemoteResult findMenusByKeyword(String keyword) throws Exception;
}
