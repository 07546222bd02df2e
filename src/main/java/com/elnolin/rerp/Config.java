package com.elnolin.rerp;

/**
 * 客户端配置
 */
public class Config {
	/**
	 * 集群控制台根目录
	 */
	public static final String CLUSTER_ROOT = "http://10.1.1.100:8080/zmcluster";
}
