/*
 * Unchecked exception carrying only a message, expected from configuration lookups that find
 * nothing.
 */
package com.renlafen.ump.cache.common.exception;

/**
 * 缓存配置异常：GlobalCache 中找不到对应的配置
 */
public class CacheConfigException extends RuntimeException {

	public CacheConfigException(String message) {
		super(message);
	}
}
