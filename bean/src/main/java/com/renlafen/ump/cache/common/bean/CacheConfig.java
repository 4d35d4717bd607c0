package com.renlafen.ump.cache.common.bean;

/**
 * 缓存配置；like SQLConfig, it holds no fields.
 */
public class CacheConfig {
}
