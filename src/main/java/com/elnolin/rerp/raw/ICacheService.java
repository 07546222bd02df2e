package com.elnolin.rerp.raw;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.raw.bo.KindRaw;

import java.util.List;

/**
 * 缓存菜品类别，原材料类别，返回就缓存
 *
 */
public interface ICacheService {

	/**
	 * 获取菜品分类父类
	 */
	public List<KindMenu> getParentKindMenus() ;

	/**
	 * 根据菜品分类父类查询子类
	 */
	public List<KindMenu> getSubKindMenusByParentId(String parentId);

	/**
	 * 根据id查询菜品分类
	 */
	public KindMenu getKindMenuById(String kindMenuId);

	/**
	 * 初始化菜品分类
	 */
	public void initKindMenuData(KindMenu[] data);
	
	/**
	 * 获取原材料分类父类
	 */
	public List<KindRaw> getParentKindRaws() ;

	/**
	 * 根据原材料分类父类查询子类
	 */
	public List<KindRaw> getSubKindRawsByParentId(String parentId);

	/**
	 * 根据id查询原材料分类名
	 */
	public KindRaw getKindRawById(String kindRawId);

	/**
	 * 初始化原材料分类
	 */
	public void initKindRawData(KindRaw[] data);
	
}
