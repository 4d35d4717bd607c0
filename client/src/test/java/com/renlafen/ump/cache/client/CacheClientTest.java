/*
 * Exercises CacheClient end to end against a live Redis. The Spring context is built once before
 * all tests and closed after them. Each test writes under the cacheClientTest namespace with its
 * own sysTag or hash name, so tests do not share keys. Results are checked through the client and,
 * for expiry, by reading TTLs straight from the JedisPool bean using the namespace$$sysTag$$key
 * layout.
 */
package com.renlafen.ump.cache.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.renlafen.ump.cache.RedisClient;
import com.renlafen.ump.cache.common.exception.CacheException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * The jobs of CacheClient, through the project's Spring wiring and the Redis on 127.0.0.1:6379.
 */
public class CacheClientTest {
    private static final String NS = "cacheClientTest";
    private static ClassPathXmlApplicationContext context;
    private static CacheClient client;

    @BeforeClass
    public static void load() {
        context = new ClassPathXmlApplicationContext("spring-cache.xml");
        client = context.getBean("cacheClient", CacheClient.class);
    }

    @AfterClass
    public static void close() {
        context.close();
    }

    /**
     * Goes around the client to ask Redis directly; TTL answers -1 for a key without expiry and -2
     * for a key that does not exist, and the assertions below rely on both.
     */
    private static long ttl(String redisKey) {
        try (Jedis jedis = context.getBean(JedisPool.class).getResource()) {
            return jedis.ttl(redisKey);
        }
    }

    @Test
    public void wiringJoinsCacheClientToRedis() {
        // Both roles are served by the same RedisClient bean.
        assertTrue(client.getReadClient() instanceof RedisClient);
        assertSame(client.getReadClient(), client.getWriteClient());
    }

    @Test
    public void oneValue() throws Exception {
        client.setValue(NS, "one", "user", Collections.singletonMap("name", "张三"));
        // The map was stored as its JSON text, as this raw read shows.
        assertEquals("{\"name\":\"张三\"}", client.getValue(NS, "one", "user"));
        assertEquals("张三", client.getValue(NS, "one", "user", JSONObject.class).getString("name"));
        // setJsonValue stores the string as given, and the typed read then parses "42" into
        // Integer 42.
        client.setJsonValue(NS, "one", "n", "42");
        assertEquals(Integer.valueOf(42), client.getValue(NS, "one", "n", Integer.class));
        // Deleting first makes the key absent whatever earlier runs left behind, so both reads
        // give null rather than throwing.
        client.delete(NS, "one", "missing");
        assertNull(client.getValue(NS, "one", "missing"));
        assertNull(client.getValue(NS, "one", "missing", Integer.class));

        client.setValue(NS, "one", "timed", 1, 100);
        client.setJsonValue(NS, "one", "timedJson", "2", 100);
        assertTrue(ttl(NS + "$$one$$timed") > 0);
        assertTrue(ttl(NS + "$$one$$timedJson") > 0);
        // -1 because this key was written without a timeout.
        assertEquals(-1, ttl(NS + "$$one$$n"));
    }

    @Test
    public void batch() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("a", "1");
        data.put("b", "2");
        client.setJsonValues(NS, "batch", data);
        client.setJsonValues(NS, "batch", Collections.singletonMap("c", "3"), 100);
        client.delete(NS, "batch", "missing");
        // Results follow the requested key order rather than the write order, and the absent key
        // yields null in its slot.
        assertEquals(Arrays.asList("3", null, "1"), client.getValues(NS, "batch", Arrays.asList("c", "missing", "a")));
        // The typed form keeps the null at the same position while parsing the rest.
        assertEquals(Arrays.asList(2, null, 3), client.getValues(NS, "batch", Arrays.asList("b", "missing", "c"), Integer.class));
        assertTrue(ttl(NS + "$$batch$$c") > 0);
    }

    @Test
    public void deleteAndCounters() throws Exception {
        client.setJsonValue(NS, "del", "a", "1");
        client.setJsonValue(NS, "del", "b", "2");
        client.setJsonValue(NS, "del", "c", "3");
        client.delete(NS, "del", "a");
        client.delete(NS, "del", Arrays.asList("b", "c"));
        assertEquals(Arrays.asList(null, null, null), client.getValues(NS, "del", Arrays.asList("a", "b", "c")));

        // Resetting the counter makes incr start from 0, giving 1, then 1+10=11, 11-1=10 and
        // 10-3=7.
        client.delete(NS, "counter", "n");
        assertEquals(Long.valueOf(1), client.incr(NS, "counter", "n"));
        assertEquals(Long.valueOf(11), client.incrBy(NS, "counter", "n", 10L));
        assertEquals(Long.valueOf(10), client.decr(NS, "counter", "n"));
        assertEquals(Long.valueOf(7), client.decrBy(NS, "counter", "n", 3L));
        // A counter is an ordinary string value, so getValue reads it as "7".
        assertEquals("7", client.getValue(NS, "counter", "n"));
    }

    @Test
    public void hash() throws Exception {
        // Clears anything left from an earlier run before fields are counted.
        client.delHash(NS, "hash");
        client.hsetJsonValue(NS, "hash", "f1", "1");
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("f2", "2");
        fields.put("f3", "3");
        client.hsetJsonValues(NS, "hash", fields);
        assertEquals("1", client.hget(NS, "hash", "f1"));
        assertEquals(Arrays.asList("3", null, "1"), client.hget(NS, "hash", Arrays.asList("f3", "missing", "f1")));
        // With f1 added, the local map describes the whole hash; Map equality ignores order.
        fields.put("f1", "1");
        assertEquals(fields, client.hgetAllMap(NS, "hash"));
        // Compared as sets because hkeys and hgetAll give no guaranteed order.
        assertEquals(fields.keySet(), new HashSet<>(client.hkeys(NS, "hash")));
        assertEquals(new HashSet<>(fields.values()), new HashSet<>(client.hgetAll(NS, "hash")));
        assertEquals(-1, ttl(NS + "$$hash"));

        client.hdel(NS, "hash", "f1");
        // The absent field in the list is skipped, not treated as an error.
        client.hdel(NS, "hash", Arrays.asList("f2", "missing"));
        assertEquals(Collections.singletonMap("f3", "3"), client.hgetAllMap(NS, "hash"));
        client.delHash(NS, "hash");
        // After delHash, hkeys returns an empty list rather than null.
        assertTrue(client.hkeys(NS, "hash").isEmpty());

        client.hsetJsonValue(NS, "timedHash", "f", "1", 100);
        assertTrue(ttl(NS + "$$timedHash") > 0);
        // Deleting between the two writes ensures the second TTL comes only from the batch form.
        client.delHash(NS, "timedHash");
        client.hsetJsonValues(NS, "timedHash", Collections.singletonMap("f", "1"), 100);
        assertTrue(ttl(NS + "$$timedHash") > 0);
    }

    @Test
    public void keyRule() throws Exception {
        // A JSON key is normalized, so {"id":1} and {"id":"1"} reach the same entry.
        client.setValue(NS, "key", "{\"id\":1}", "one");
        assertEquals("one", client.getValue(NS, "key", "{\"id\":\"1\"}", String.class));
        client.hsetJsonValue(NS, "keyHash", "{\"id\":\"2\"}", "two");
        assertEquals("two", client.hget(NS, "keyHash", "{\"id\":2}"));
        // The stored field is the quoted form, so numeric values become strings in the key.
        assertEquals(Collections.singletonList("{\"id\":\"2\"}"), client.hkeys(NS, "keyHash"));

        // A malformed key anywhere in the list throws, and the well-formed {"id":1} in the same
        // list is not deleted, as the read below confirms.
        assertThrows(CacheException.class, () -> client.delete(NS, "key", Arrays.asList("{\"id\":3", "{\"id\":1}")));
        assertThrows(CacheException.class, () -> client.setJsonValue(NS, "key", "id\":3}", "x"));
        // The raw read shows setValue stored the string as quoted JSON text, while the
        // String.class read above unquoted it.
        assertEquals("\"one\"", client.getValue(NS, "key", "{\"id\":1}"));
        // -2 shows the refused write stored nothing.
        assertEquals(-2, ttl(NS + "$$key$$id\":3}"));
    }
}
