package com.elnolin.rerp.raw;

import com.elnolin.rerp.vo.RemoteResult;

/**
 * 系统公共接口
 * 
 * 
 */
public interface ISystemService {

	/**
	 * 模拟分配地址，实际登录接口
	 * 
	 * @param serverRootUrl
	 *            ：非空，设置该地址为账户所属门店地址，直接登录
	 * @return
	 * @throws Exception
	 * 
	 */
	public RemoteResult login(String shopCode, String password, String serverRootUrl) throws Exception;
	
	/**
	 * 刷卡登录接口
	 * @param cardCode
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public RemoteResult loginByCard(String cardCode,String password)throws Exception;
	
	/**
	 * 模拟分配地址 步骤1，查询当前帐户在哪个门店
	 * 
	 * @param shopCode
	 * @return null为没找到账号，否则serverRootUrl
	 * @throws Exception
	 */
	public String assignService(String shopCode) throws Exception;

	/**
	 * 模拟分配地址 步骤2，查询门店信息，并且模拟疯狂的跳转到别的服务器去
	 * 
	 * @param serverRootUrl
	 * @return
	 * @throws Exception
	 */
	public RemoteResult queryShop(String serverRootUrl, String shopCode)
			throws Exception;
}
