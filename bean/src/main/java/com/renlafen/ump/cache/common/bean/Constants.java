/*
 * Collects the property keys for Redis pool, Dubbo and remote-access settings. It also holds the
 * marker for users with no identity and the separator that joins a business code and type into one
 * lookup key.
 */
package com.renlafen.ump.cache.common.bean;

/**
 * 
 * 常量：包含配置的 key、无身份用户标识、分割符
 * 
 * 
 */
public class Constants {

	/*
	 * redis
	 */
	public final static String BUSINESS_CODE = "cache.businessCode";
	public final static String BUSINESS_TYPE = "cache.businessType";
	public final static String BLOCK_WHEN_EXHAUSTED = "cache.redis.blockWhenExhausted";
	public final static String MAX_IDLE = "cache.redis.maxIdle";
	public final static String MAX_TOTAL = "cache.redis.maxTotal";
	public final static String MAX_WAIT_MILLIS = "cache.redis.maxWaitMillis";
	public final static String MIN_EVICTABLE_IDLE_TIMEMILLIS = "cache.redis.minEvictableIdleTimeMillis";
	public final static String SOFT_MINEVICTABLE_IDLE_TIMEMILLIS = "cache.redis.softMinEvictableIdleTimeMillis";
	public final static String TIME_BETWEEN_EVICATION_RUNS_MILLIS = "cache.redis.timeBetweenEvicationRunsMillis";
	public final static String TEST_ON_BORROW = "cache.redis.testOnBorrow";
	public final static String TEST_ON_RETURN = "cache.redis.testOnReturn";

	/*
	 * dubbo
	 */
	public final static String DUBBO_PORT = "cache.dubbo.port";
	public final static String DUBBO_JSON_PORT = "cache.dubbo.json.port";
	public final static String DUBBO_ZOOKEEPER = "cache.dubbo.zookeeper";
	public final static String DUBBO_TIMEOUT = "cache.dubbo.timeout";

	/*
	 * 无身份用户的标识，请勿冲突
	 */
	public final static String NO_IDENTITY = "$noIdentity";
	/*
	 * “業務代碼”与“業務類型”的字符 $+$ 分割符 因为用于正则表达式的分割，所以要多加 \
	 */
	public final static String SEPARATOR_TRANSFERRED = "\\$\\$";
	/**
	 * Joining "order", SEPARATOR and "pay" gives "order$$pay". GlobalCache splits such keys with
	 * SEPARATOR_TRANSFERRED, where each $ is escaped because String.split takes a regex and a bare
	 * $ matches end of input.
	 */
	public final static String SEPARATOR = "$$";
	/*
	 * 本地、远程
	 */
	public final static String REMOTE_ACCESS = "cache.remoteAccess";
}
