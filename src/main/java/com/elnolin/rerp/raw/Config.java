package com.elnolin.rerp.raw;

/**
 * 客户端配置
 */
public class Config {
	/**
	 * 集群控制台根目录
	 */
	public static final String CLUSTER_ROOT = "http://cluster.restaurant-erp.example";
}
