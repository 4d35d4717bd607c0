/*
 * Implements both the read and the write client interfaces over a Jedis connection pool, turning
 * each call into one or a few Redis commands. Every method borrows its connection through call and
 * builds its Redis key by joining namespace, sysTag and key, or only namespace and key for hashes,
 * with Constants.SEPARATOR. Each single-item setter delegates to its map-based batch form, so SET,
 * SETEX and expiry handling are written only once.
 */
package com.renlafen.ump.cache;

import com.renlafen.ump.cache.common.bean.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 基于Redis的缓存读写客户端<br>
 * String值的key = namespace$$sysTag$$key；Hash的key = namespace$$key，field = hfield；超时时间单位为秒
 */
@Service
public class RedisClient implements ReadClient, WriteClient {
    /**
     * Injected by Spring, or supplied through setJedisPool; call dereferences it, so it must be
     * set before any command runs.
     */
    @Autowired
    private JedisPool jedisPool;

    public JedisPool getJedisPool() {
        return jedisPool;
    }

    public void setJedisPool(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }

    /**
     * Borrows a pooled connection for one command function and closes it through
     * try-with-resources, which returns it to the pool even if the function throws; the function's
     * result is handed back unchanged.
     */
    private <T> T call(Function<Jedis, T> command) {
        try (Jedis jedis = jedisPool.getResource()) {
            return command.apply(jedis);
        }
    }

    /**
     * For example, ("ns", "one", "n") gives ns$$one$$n, the layout the client test reads TTLs
     * from, and the two-part form ("ns", "h") gives the hash key ns$$h.
     */
    private static String key(String... parts) {
        return String.join(Constants.SEPARATOR, parts);
    }

    /**
     * Prefixes the keys in order, so array index i matches list index i, which keeps MGET results
     * aligned with the caller's keys.
     */
    private static String[] keys(String namespace, String sysTag, List<String> keys) {
        String[] redisKeys = new String[keys.size()];
        for (int i = 0; i < redisKeys.length; i++) {
            redisKeys[i] = key(namespace, sysTag, keys.get(i));
        }
        return redisKeys;
    }

    @Override
    public String getValue(String namespace, String sysTag, String key) throws Exception {
        return call(jedis -> jedis.get(key(namespace, sysTag, key)));
    }

    @Override
    public List<String> getValues(String namespace, String sysTag, List<String> keys) throws Exception {
        // MGET returns one entry per key in request order, with null for a missing key, so a list
        // like (c, missing, a) comes back as (3, null, 1).
        return call(jedis -> jedis.mget(keys(namespace, sysTag, keys)));
    }

    @Override
    public String hget(String namespace, String key, String hfield) throws Exception {
        return call(jedis -> jedis.hget(key(namespace, key), hfield));
    }

    @Override
    public List<String> hget(String namespace, String key, List<String> hfields) throws Exception {
        // HMGET likewise keeps field order and gives null for an absent field.
        return call(jedis -> jedis.hmget(key(namespace, key), hfields.toArray(new String[0])));
    }

    @Override
    public List<String> hgetAll(String namespace, String key) throws Exception {
        // HVALS gives only the values, unpaired with their fields; hgetAllMap keeps the pairs.
        return call(jedis -> jedis.hvals(key(namespace, key)));
    }

    @Override
    public Map<String, String> hgetAllMap(String namespace, String key) throws Exception {
        return call(jedis -> jedis.hgetAll(key(namespace, key)));
    }

    @Override
    public List<String> hkeys(String namespace, String key) throws Exception {
        // The set from HKEYS is copied into a list, so the order follows that set and not
        // insertion.
        return call(jedis -> new ArrayList<String>(jedis.hkeys(key(namespace, key))));
    }

    @Override
    public void setJsonValue(String namespace, String sysTag, String key, String value) throws Exception {
        setJsonValues(namespace, sysTag, Collections.singletonMap(key, value));
    }

    @Override
    public void setJsonValue(String namespace, String sysTag, String key, String value, int timeOut) throws Exception {
        setJsonValues(namespace, sysTag, Collections.singletonMap(key, value), timeOut);
    }

    @Override
    public void setJsonValues(String namespace, String sysTag, Map<String, String> kvMap) throws Exception {
        // Each pair gets its own SET on the same connection, so a batch is not one atomic write:
        // keys set before a failure stay written.
        call(jedis -> {
            kvMap.forEach((key, value) -> jedis.set(key(namespace, sysTag, key), value));
            return null;
        });
    }

    @Override
    public void setJsonValues(String namespace, String sysTag, Map<String, String> kvMap, int timeOut) throws Exception {
        call(jedis -> {
            // SETEX writes the value and its expiry, in seconds, in a single command for each key.
            kvMap.forEach((key, value) -> jedis.setex(key(namespace, sysTag, key), timeOut, value));
            return null;
        });
    }

    @Override
    public void delete(String namespace, String sysTag, List<String> keys) throws Exception {
        // One DEL for all the keys; absent keys are simply not counted.
        call(jedis -> jedis.del(keys(namespace, sysTag, keys)));
    }

    @Override
    public Long incrBy(String namespace, String sysTag, String key, Long delta) throws Exception {
        // INCRBY treats a missing key as 0, so incrementing a fresh key by 1 yields 1.
        return call(jedis -> jedis.incrBy(key(namespace, sysTag, key), delta));
    }

    @Override
    public Long decrBy(String namespace, String sysTag, String key, Long delta) throws Exception {
        return call(jedis -> jedis.decrBy(key(namespace, sysTag, key), delta));
    }

    @Override
    public void hsetJsonValue(String namespace, String key, String hfield, String value) throws Exception {
        hsetJsonValues(namespace, key, Collections.singletonMap(hfield, value));
    }

    @Override
    public void hsetJsonValue(String namespace, String key, String hfield, String value, int timeout) throws Exception {
        hsetJsonValues(namespace, key, Collections.singletonMap(hfield, value), timeout);
    }

    @Override
    public void hsetJsonValues(String namespace, String key, Map<String, String> kvMap) throws Exception {
        // HSET with a map writes every field in one command and sets no expiry.
        call(jedis -> jedis.hset(key(namespace, key), kvMap));
    }

    @Override
    public void hsetJsonValues(String namespace, String key, Map<String, String> kvMap, int timeout) throws Exception {
        // The expiry applies to the whole hash, so fields already present, including ones written
        // without a timeout, expire with it; HSET and EXPIRE are two separate commands.
        String hash = key(namespace, key);
        call(jedis -> {
            jedis.hset(hash, kvMap);
            return jedis.expire(hash, timeout);
        });
    }

    @Override
    public void delHash(String namespace, String key) throws Exception {
        // Deletes the entire hash key with all its fields.
        call(jedis -> jedis.del(key(namespace, key)));
    }

    @Override
    public void hdel(String namespace, String key, List<String> hfield) throws Exception {
        // HDEL ignores fields the hash does not hold.
        call(jedis -> jedis.hdel(key(namespace, key), hfield.toArray(new String[0])));
    }
}
