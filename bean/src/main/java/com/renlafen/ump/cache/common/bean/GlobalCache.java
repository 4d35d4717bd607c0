/*
 * Keeps static, process-wide registries of per-business configuration and Dubbo generic services,
 * plus the Spring context and the Redis pool parameters. Each registry is a ConcurrentHashMap
 * keyed by a code-and-type string. Entries may be put under a full code$$type key or under just
 * the code. Every lookup tries the full key first and then the part before the separator, so an
 * entry stored under the code alone acts as the default for all of that code's types.
 */
package com.renlafen.ump.cache.common.bean;

import com.alibaba.dubbo.rpc.service.GenericService;
import com.renlafen.ump.cache.common.exception.CacheConfigException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.ApplicationContext;

/**
 * GlobalCache 中存缓存配置，<br>
 * 
 * 包括：SpringApplicationContext、Redis运行参数、Dubbo配置
 * <br>
 * 注：Business 包含 code 、type
 * 
 *
 */
public class GlobalCache {

	/**
	 * spring容器句柄
	 */
	public static ApplicationContext context;

	// key=“業務代碼 + 業務類型”，value=业务配置
	private static Map<String, BusinessConfig> keyBusinessConfig = new ConcurrentHashMap<String, BusinessConfig>();

	// key=“業務代碼 + 業務類型”，value=缓存配置
	private static Map<String, CacheConfig> keyCacheConfig = new ConcurrentHashMap<String, CacheConfig>();

	/*
	 * redis参数配置 (具体哪些参数详见Constants中的变量)
	 */
	public static Map<String, String> redisConfig = new ConcurrentHashMap<String, String>();

	// key=“業務代碼 + 業務類型”，value=包含Interface信息
	private static Map<String, DubboConfig> keyDubboConfig = new ConcurrentHashMap<String, DubboConfig>();

	// key=“業務代碼 + 業務類型”，value=包含SQL信息
	private static Map<String, SQLConfig> keySQLConfig = new ConcurrentHashMap<String, SQLConfig>();

	// key=“業務代碼 + 業務類型” or “業務代碼”，value=GenericService(dubbo接口泛化)
	private static Map<String, GenericService> dubboServiceMap = new ConcurrentHashMap<String, GenericService>();

	/**
	 * Returns the backing map itself, so changes a caller makes go straight into the shared
	 * registry.
	 */
	public static Map<String, CacheConfig> getAllKeyCacheConfig() {
		return keyCacheConfig;
	}

	public static Map<String, DubboConfig> getAllKeyDubboConfig() {
		return keyDubboConfig;
	}

	public static Map<String, BusinessConfig> getAllKeyBusinessConfig() {
		return keyBusinessConfig;
	}

	/**
	 * 业务配置
	 * 
	 * @Param： key=“業務代碼+業務類型”，value=业务配置
	 */
	public static void putKeyBusinessConfig(String codeAndType,
			BusinessConfig businessConfig) {
		// ConcurrentHashMap rejects null keys and values, so a null config throws
		// NullPointerException instead of being stored. Putting a key that is already present
		// replaces the earlier config.
		keyBusinessConfig.put(codeAndType, businessConfig);
	}

	public static void removeKeyBusinessConfig(String codeAndType) {
		keyBusinessConfig.remove(codeAndType);
	}

	/**
	 * For "order$$pay" with no exact entry, splitting on the escaped separator yields "order", and
	 * that entry is returned. A key without the separator splits to itself, so the second lookup
	 * just repeats the first. A null key throws NullPointerException from ConcurrentHashMap.get.
	 */
	public static BusinessConfig getKeyBusinessConfig(String codeAndType) {
		BusinessConfig businessConfig = keyBusinessConfig.get(codeAndType);
		if (null == businessConfig) {
			businessConfig = keyBusinessConfig.get(
					codeAndType.split(Constants.SEPARATOR_TRANSFERRED)[0]);
		}
		if (null == businessConfig) {
			// Because of this throw, and because the map cannot hold nulls, the method never
			// returns null.
			throw new CacheConfigException(
					"未能找到：" + codeAndType + "对应的Business配置");
		}
		return businessConfig;
	}

	/**
	 * 缓存配置
	 * 
	 * @Param：key=“業務代碼+業務類型”，value=缓存配置
	 */
	public static void putKeyCacheConfig(String codeAndType,
			CacheConfig cacheConfig) {
		keyCacheConfig.put(codeAndType, cacheConfig);
	}

	public static void removeKeyCacheConfig(String codeAndType) {
		keyCacheConfig.remove(codeAndType);
	}

	/**
	 * Uses the same exact-key-then-code fallback as getKeyBusinessConfig and throws
	 * CacheConfigException when neither key is found.
	 */
	public static CacheConfig getKeyCacheConfig(String codeAndType) {
		CacheConfig cacheConfig = keyCacheConfig.get(codeAndType);
		if (null == cacheConfig) {
			cacheConfig = keyCacheConfig.get(
					codeAndType.split(Constants.SEPARATOR_TRANSFERRED)[0]);
		}
		if (null == cacheConfig) {
			throw new CacheConfigException(
					"未能找到：" + codeAndType + "对应的Config配置");
		}
		return cacheConfig;
	}

	/**
	 * dubbo接口缓存配置
	 * 
	 * @Param： key=“業務代碼+業務類型”，value=包含Interface信息
	 */
	public static void putKeyDubboConfig(String codeAndType,
			DubboConfig dubboConfig) {
		keyDubboConfig.put(codeAndType, dubboConfig);
	}

	public static void removeKeyDubboConfig(String codeAndType) {
		keyDubboConfig.remove(codeAndType);
	}

	/**
	 * Uses the same two-step lookup; a code-only entry supplies the Dubbo interface settings for
	 * every type under that code.
	 */
	public static DubboConfig getKeyDubboConfig(String codeAndType) {
		DubboConfig dubboConfig = keyDubboConfig.get(codeAndType);
		if (null == dubboConfig) {
			dubboConfig = keyDubboConfig.get(
					codeAndType.split(Constants.SEPARATOR_TRANSFERRED)[0]);
		}
		if (null == dubboConfig) {
			throw new CacheConfigException(
					"未能找到：" + codeAndType + "对应的KeyDubbo配置");
		}
		return dubboConfig;
	}

	/**
	 * SQL缓存配置
	 * 
	 * @Param： key=“業務代碼+業務類型”，value=SQL信息
	 */
	public static void putKeySQLConfig(String codeAndType,
			SQLConfig sqlConfig) {
		keySQLConfig.put(codeAndType, sqlConfig);
	}

	/**
	 * Uses the same fallback. Unlike the other registries, this one has no remove method, so SQL
	 * entries can only be replaced.
	 */
	public static SQLConfig getKeySQLConfig(String codeAndType) {
		SQLConfig sqlConfig = keySQLConfig.get(codeAndType);
		if (null == sqlConfig) {
			sqlConfig = keySQLConfig
					.get(codeAndType.split(Constants.SEPARATOR_TRANSFERRED)[0]);
		}
		if (null == sqlConfig) {
			throw new CacheConfigException(
					"未能找到：" + codeAndType + "对应的KeySQL配置");
		}
		return sqlConfig;
	}

	/**
	 * dubbo接口泛化
	 * 
	 * @Param： 先取codeType，没有再取code
	 */
	public static GenericService getDubboService(String codeAndType) {
		// Unlike the config getters, this does not throw: if neither the full key nor the code is
		// registered, it returns null, so callers must check the result.
		GenericService service = dubboServiceMap.get(codeAndType);
		if (null != service) {
			return service;
		} else {
			return dubboServiceMap
					.get(codeAndType.split(Constants.SEPARATOR_TRANSFERRED)[0]);
		}
	}

	public static void putDubboService(String codeAndType,
			GenericService service) {
		dubboServiceMap.put(codeAndType, service);
	}

	public static void removeDubboService(String codeAndType) {
		dubboServiceMap.remove(codeAndType);
	}
}
