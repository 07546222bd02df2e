/*
 * Builds every service once, at construction, and hands each one out by its interface class. The
 * constructor creates the map and a single RemoteCall from the platform and ObjectMapper. initBean
 * then builds eight remote-backed service implementations that share that RemoteCall, plus a
 * CacheServiceImpl with no dependencies, and registers each under its interface. getBean looks the
 * requested class up in that map. registBean lets subclasses add or replace entries afterwards.
 */
package com.elnolin.rerp.rawbook.context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.rerp.BeanFactory;
import com.elnolin.rerp.exception.BizException;
import com.elnolin.rerp.raw.ICacheService;
import com.elnolin.rerp.raw.IConfigService;
import com.elnolin.rerp.raw.IMenuService;
import com.elnolin.rerp.raw.IRawPaperService;
import com.elnolin.rerp.raw.IRawService;
import com.elnolin.rerp.raw.IStorageService;
import com.elnolin.rerp.raw.ISupplierService;
import com.elnolin.rerp.raw.ISystemService;
import com.elnolin.rerp.raw.IWarehouseService;
import com.elnolin.rerp.raw.Platform;
import com.elnolin.rerp.raw.impl.CacheServiceImpl;
import com.elnolin.rerp.raw.impl.ConfigServiceImpl;
import com.elnolin.rerp.raw.impl.MenuServiceImpl;
import com.elnolin.rerp.raw.impl.RawPaperServiceImpl;
import com.elnolin.rerp.raw.impl.RawServiceImpl;
import com.elnolin.rerp.raw.impl.StorageServiceImpl;
import com.elnolin.rerp.raw.impl.SupplierServiceImpl;
import com.elnolin.rerp.raw.impl.SystemServiceImpl;
import com.elnolin.rerp.raw.impl.WarehouseServiceImpl;
import com.elnolin.rerp.raw.util.RemoteCall;
import com.elnolin.rerp.remote.IRemoteCall;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobile 版 BeanFactory
 * 
 */
public class MobileBeanFactory implements BeanFactory {
	private Platform platform;
	private ObjectMapper objectMapper;
	private IRemoteCall remoteCall;
	/**
	 * Keyed by the exact Class object passed to put, so getBean(ISystemService.class) succeeds but
	 * asking for SystemServiceImpl.class throws.
	 */
	private Map<Class, Object> beanRegist;

	private ISystemService systemService;
	private IRawService rawService;
	private IMenuService menuService;
	private IStorageService storageService;
	private ISupplierService supplierService;
	private IRawPaperService rawPaperService;
	private IWarehouseService warehouseService;
	private ICacheService cacheService;
	private IConfigService configService;

	public MobileBeanFactory(Platform platform, ObjectMapper objectMapper) {
		this.platform = platform;
		this.objectMapper = objectMapper;
		// The map and remoteCall must exist before initBean runs, since initBean reads remoteCall
		// and writes into beanRegist.
		beanRegist = new HashMap<Class, Object>();
		remoteCall = new RemoteCall(this.platform, this.objectMapper);
		initBean();
	}


	@Override
	public <T> T getBean(Class<T> clazz) {
		// Uses containsKey rather than a null check on get, so an entry registered with a null
		// bean is returned as null instead of throwing.
		if (!beanRegist.containsKey(clazz)) {
			throw new BizException("class not regist. class = " + clazz.getName());
		}
		// Unchecked cast; it matches because initBean and registBean each store a bean under a
		// class it implements.
		return (T) beanRegist.get(clazz);
	}

	public void initBean() {
		systemService = new SystemServiceImpl(platform, remoteCall, objectMapper);
		rawService = new RawServiceImpl(platform, remoteCall, objectMapper);
		storageService = new StorageServiceImpl(platform, remoteCall, objectMapper);
		supplierService = new SupplierServiceImpl(platform, remoteCall, objectMapper);
		rawPaperService = new RawPaperServiceImpl(platform, remoteCall, objectMapper);
		warehouseService = new WarehouseServiceImpl(platform, remoteCall, objectMapper);
		configService = new ConfigServiceImpl(platform, remoteCall, objectMapper);
		menuService = new MenuServiceImpl(platform, remoteCall, objectMapper);
		cacheService = new CacheServiceImpl();

		beanRegist.put(ISystemService.class, systemService);
		beanRegist.put(IRawService.class, rawService);
		beanRegist.put(IMenuService.class, menuService);
		beanRegist.put(IStorageService.class, storageService);
		beanRegist.put(ISupplierService.class, supplierService);
		beanRegist.put(IRawPaperService.class, rawPaperService);
		beanRegist.put(IWarehouseService.class, warehouseService);
		beanRegist.put(ICacheService.class, cacheService);
		beanRegist.put(IConfigService.class, configService);
	}

	/**
	 * put replaces any bean already stored under clazz, so a subclass can override a default
	 * service after the constructor has run.
	 */
	protected <T> void registBean(Class<T> clazz, T bean) {
		beanRegist.put(clazz, bean);
	}
}
