/*
 * Names the cache backends the code can target.
 */
package com.renlafen.ump.cache.common.bean;

/**
 * 缓存工具类型
 * 
 *
 */
public enum CacheType {
	REDIS, MEMCACHED
}
