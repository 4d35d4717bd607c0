/*
 * Checked exception, extending IOException, so callers must catch or declare it.
 */
package com.renlafen.ump.cache.common.exception;

import java.io.IOException;

/**
 * 缓存操作异常，如错误的Key格式
 */
public class CacheException extends IOException {

	public CacheException(String message) {
		super(message);
	}
}
