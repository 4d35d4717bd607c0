package com.renlafen.ump.cache.common.bean;

/**
 * 
 * 数据源类型
 * 
 */
public enum RemoteAccessType {
	/**
	 * 通过dubbo获取数据
	 */
	DUBBO,
	/**
	 * 通过sql查找数据
	 */
	SQL
}
