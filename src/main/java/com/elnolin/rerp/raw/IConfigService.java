package com.elnolin.rerp.raw;

import com.elnolin.rerp.vo.RemoteResult;

/**
 * 服务端要参数定义
 */
public interface IConfigService {
	
	/**
	 * 获取参数
	 * @param type
	 * @param resetCache 是否重置参数值缓存
	 * @return
	 * @throws Exception
	 */
	public RemoteResult getParam(short type, boolean resetCache) throws Exception;
}
