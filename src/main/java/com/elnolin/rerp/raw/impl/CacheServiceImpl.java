/*
 * Serves raw-material kinds and menu kinds from memory by passing each call on to one of two
 * caches that this object creates itself. RawDataCache holds the KindRaw data and MenuDataCache
 * holds the KindMenu data. The two caches are independent, so loading kind raws never touches the
 * menu cache, and the reverse also holds.
 */
package com.elnolin.rerp.raw.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.rerp.raw.ICacheService;
import com.elnolin.rerp.raw.cache.MenuDataCache;
import com.elnolin.rerp.raw.cache.RawDataCache;

import java.util.List;

public class CacheServiceImpl implements ICacheService {

	/**
	 * Each instance creates its own caches, so two CacheServiceImpl objects never see each other's
	 * data through these fields.
	 */
	private RawDataCache rawDataCache = new RawDataCache();

	private MenuDataCache menuDataCache = new MenuDataCache();

	public CacheServiceImpl() {
		super();
	}

	/**
	 * The array is handed straight to the raw cache, and that cache decides what a null array or a
	 * repeated load does.
	 */
	@Override
	public void initKindRawData(KindRaw[] kindRaws) {
		rawDataCache.initKindRaw(kindRaws);
	}

	@Override
	public void initKindMenuData(KindMenu[] kindMenus) {
		menuDataCache.initKindMenu(kindMenus);
	}

	@Override
	public List<KindRaw> getParentKindRaws() {
		return rawDataCache.getParentKindRaws();
	}

	@Override
	public List<KindRaw> getSubKindRawsByParentId(String parentId) {
		return rawDataCache.getSubKindRawsByParentId(parentId);
	}

	@Override
	public KindRaw getKindRawById(String id) {
		return rawDataCache.getKindRawById(id);
	}

	@Override
	public KindMenu getKindMenuById(String kindMenuId) {
		return menuDataCache.getKindMenuById(kindMenuId);
	}

	@Override
	public List<KindMenu> getParentKindMenus() {
		return menuDataCache.getParentKindMenus();
	}

	@Override
	public List<KindMenu> getSubKindMenusByParentId(String parentId) {
		return menuDataCache.getSubKindMenusByParentId(parentId);
	}

}
