/*
 * Checks the lookup rules of GlobalCache's static registries. A key written as code$$type is
 * looked up whole first and then by its code part before the separator. A missing or removed entry
 * makes each config getter throw CacheConfigException, while the Dubbo service getter returns null
 * instead. Because the registries are static and shared by every test in the run, each test uses
 * its own code prefix (fb, rm, ds), so one test's entries cannot satisfy another's fallback.
 */
package com.renlafen.ump.cache.common.bean;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.alibaba.dubbo.rpc.service.GenericService;
import com.renlafen.ump.cache.common.exception.CacheConfigException;

import org.junit.Test;

public class GlobalCacheTest {

	@Test
	public void codeAndTypeFallsBackToCodeAndExactKeyWins() {
		BusinessConfig byCode = new BusinessConfig();
		BusinessConfig byCodeAndType = new BusinessConfig();
		GlobalCache.putKeyBusinessConfig("fb", byCode);
		GlobalCache.putKeyBusinessConfig("fb$$t1", byCodeAndType);
		assertSame(byCodeAndType, GlobalCache.getKeyBusinessConfig("fb$$t1"));
		// Nothing is stored under fb$$t2, so the lookup falls back to the entry stored under fb.
		assertSame(byCode, GlobalCache.getKeyBusinessConfig("fb$$t2"));

		CacheConfig cacheConfig = new CacheConfig();
		DubboConfig dubboConfig = new DubboConfig();
		SQLConfig sqlConfig = new SQLConfig();
		GlobalCache.putKeyCacheConfig("fb", cacheConfig);
		GlobalCache.putKeyDubboConfig("fb", dubboConfig);
		GlobalCache.putKeySQLConfig("fb", sqlConfig);
		assertSame(cacheConfig, GlobalCache.getKeyCacheConfig("fb$$t1"));
		assertSame(dubboConfig, GlobalCache.getKeyDubboConfig("fb$$t1"));
		assertSame(sqlConfig, GlobalCache.getKeySQLConfig("fb$$t1"));
	}

	@Test
	public void missingOrRemovedConfigThrows() {
		// Entries are stored under both the full code$$type key and the bare code, so removal is
		// checked in both forms.
		GlobalCache.putKeyBusinessConfig("rm$$t", new BusinessConfig());
		GlobalCache.putKeyCacheConfig("rm", new CacheConfig());
		GlobalCache.putKeyDubboConfig("rm$$t", new DubboConfig());
		GlobalCache.removeKeyBusinessConfig("rm$$t");
		GlobalCache.removeKeyCacheConfig("rm");
		GlobalCache.removeKeyDubboConfig("rm$$t");
		// With its exact key removed and nothing under the bare code rm, the fallback also misses
		// and the getter throws.
		assertThrows(CacheConfigException.class, () -> GlobalCache.getKeyBusinessConfig("rm$$t"));
		assertThrows(CacheConfigException.class, () -> GlobalCache.getKeyCacheConfig("rm$$t"));
		assertThrows(CacheConfigException.class, () -> GlobalCache.getKeyDubboConfig("rm$$t"));
		// No SQLConfig was ever stored for rm, so this covers an entry that was never put rather
		// than one that was removed.
		assertThrows(CacheConfigException.class, () -> GlobalCache.getKeySQLConfig("rm$$t"));
	}

	@Test
	public void dubboServiceIsNullInsteadOfThrowing() {
		GenericService service = (method, parameterTypes, args) -> null;
		GlobalCache.putDubboService("ds", service);
		assertSame(service, GlobalCache.getDubboService("ds$$t"));
		GlobalCache.removeDubboService("ds");
		// Removing the bare-code entry empties the fallback as well, and the getter answers null
		// rather than throwing.
		assertNull(GlobalCache.getDubboService("ds$$t"));
	}
}
