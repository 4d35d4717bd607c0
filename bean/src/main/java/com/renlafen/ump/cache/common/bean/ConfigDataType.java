package com.renlafen.ump.cache.common.bean;

/**
 * 刷新的数据类型<br>
 * REDIS:redis连接池配置 KEY_REDIS:自定义key的缓存配置配置 BUSINESS:业务配置<br>
 * ALL:redis配置、自定义key配置、业务配置
 * 
 *
 * 
 */
public enum ConfigDataType {
	/**
	 * ALL covers the three other kinds together, so handlers should treat it as their union.
	 */
	REDIS, KEY_REDIS, BUSINESS, ALL
}
