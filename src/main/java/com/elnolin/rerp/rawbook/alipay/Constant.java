package com.elnolin.rerp.rawbook.alipay;

/**
 * 集中存放相关的常量。
 * 
 */
public class Constant {
    
    /** 服务器地址 */
    public static final String server_url = "https://msp.alipay.com/x.htm";
}
