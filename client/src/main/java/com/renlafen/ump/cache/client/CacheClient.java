package com.renlafen.ump.cache.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renlafen.ump.cache.ReadClient;
import com.renlafen.ump.cache.WriteClient;
import com.renlafen.ump.cache.common.exception.CacheException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class implements ReadClient and WriteClient, and it also has injected ReadClient and
 * WriteClient fields. It converts keys and then delegates every call to those fields. Operations
 * that take no key, such as hgetAll, hkeys, delHash and hgetAllMap, delegate directly.
 */
@Service("cacheClient")
public class CacheClient implements ReadClient,WriteClient{
    @Autowired
    private ReadClient readClient;

    @Autowired
    private WriteClient writeClient;


    public ReadClient getReadClient() {
        return readClient;
    }

    public void setReadClient(ReadClient readClient) {
        this.readClient = readClient;
    }

    public WriteClient getWriteClient() {
        return writeClient;
    }

    public void setWriteClient(WriteClient writeClient) {
        this.writeClient = writeClient;
    }

    /**
     * 设置缓存内容
     *
     * @param businessCode
     * @param type
     * @param key
     * @param value
     * @throws Exception
     */
    public void setValue(String businessCode, String type, String key, Object value) throws Exception{
        // The value is serialized with fastjson defaults before writing, and the typed getValue
        // reads it back with parseObject.
        String jsonValue = JSON.toJSONString(value);

        String jsonKey = getJsonKey(key);
        writeClient.setJsonValue(businessCode, type, jsonKey, jsonValue);
    }

    /**
     * 设置缓存内容
     *
     * @param businessCode
     * @param type
     * @param key
     * @param value
     * @param timeout
     * @throws Exception
     */
    public void setValue(String businessCode, String type, String key, Object value, int timeout) throws Exception {
        String jsonValue = JSON.toJSONString(value);

        String jsonKey = getJsonKey(key);
        writeClient.setJsonValue(businessCode, type, jsonKey, jsonValue, timeout);
    }

    /**
     * 设置JSON字符串的缓存内容
     *
     * @param businessCode
     * @param type
     * @param key
     * @param value
     * @throws Exception
     */
    @Override
    public void setJsonValue(String businessCode, String type, String key, String value) throws Exception {
        String jsonKey = getJsonKey(key);
        writeClient.setJsonValue(businessCode, type, jsonKey, value);
    }

    /**
     * 设置JSON字符串的缓存内容
     *
     * @param businessCode
     * @param type
     * @param key
     * @param value
     * @param timeout
     * @throws Exception
     */
    @Override
    public void setJsonValue(String businessCode, String type, String key, String value, int timeout) throws Exception {
        String jsonKey = getJsonKey(key);
        writeClient.setJsonValue(businessCode, type, jsonKey, value, timeout);
    }

    /**
     * 获取缓存内容
     *
     * @param businessCode
     * @param type
     * @param key
     * @return
     * @throws Exception
     */
    @Override
    public String getValue(String businessCode, String type, String key) throws Exception{
        String jsonKey = getJsonKey(key);
        return readClient.getValue(businessCode, type, jsonKey);
    }

    /**
     * 获取缓存内容
     *
     * @param businessCode
     * @param type
     * @param key
     * @param returnType
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> T getValue(String businessCode, String type, String key, Class<T> returnType) throws Exception {
        String jsonKey = getJsonKey(key);
        String jsonResult= readClient.getValue(businessCode, type, jsonKey);
        // A missing entry (null) returns null instead of being parsed. Any JSON that is present is
        // converted into returnType.
        if (null != jsonResult) {
            return JSON.parseObject(jsonResult,returnType);
        }
        return null;
    }

    /**
     * 获取多个缓存内容
     *
     * @param businessCode
     * @param type
     * @param keys
     * @return
     * @throws Exception
     */
    @Override
    public List<String> getValues(String businessCode, String type, List<String> keys) throws Exception {
        // The converted keys keep the input order, so the reader's results can line up with the
        // caller's keys. A key in the wrong format aborts the whole batch before any read happens.
        List<String> jsonKeys = new ArrayList<String>();
        for (String key : keys) {
            jsonKeys.add(getJsonKey(key));
        }

        return readClient.getValues(businessCode, type, jsonKeys);
    }

    /**
     * 获取多个缓存内容
     *
     * @param businessCode
     * @param type
     * @param keys
     * @param returnType
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> List<T> getValues(String businessCode, String type, List<String> keys,Class<T> returnType) throws Exception {
        List<String> jsonKeys = new ArrayList<String>();
        for (String key : keys) {
            jsonKeys.add(getJsonKey(key));
        }

        List<String> jsonList = readClient.getValues(businessCode, type, jsonKeys);

        List<T> resultList = new ArrayList<T>();
        // If the reader returns null or an empty list, the result is an empty list, never null.
        // Each element is parsed as it stands, so a null entry for a missing key goes to
        // parseObject as-is.
        if (jsonList != null && !jsonList.isEmpty()) {
            for (String json : jsonList) {
                resultList.add(JSON.parseObject(json,returnType));
            }
        }
        return resultList;
    }

    /**
     * 设置JSON字符串的缓存内容(批量)
     *
     * @param businessCode
     * @param type
     * @param data
     * @throws Exception
     */
    @Override
    public void setJsonValues(String businessCode, String type, Map<String, String> data) throws Exception {
        // Values are copied as given and only the keys are normalized. If two input keys normalize
        // to the same JSON key, for example {"id":1} and {"id":"1"}, the later one from the
        // HashMap iteration wins and only one entry is written.
        Map<String, String> jsonData = new HashMap<String, String>();
        for (Iterator<String> i = data.keySet().iterator(); i.hasNext(); ) {
            String key = i.next();
            String value = data.get(key);
            key = getJsonKey(key);
            jsonData.put(key, value);
        }
        writeClient.setJsonValues(businessCode, type, jsonData);
    }

    /**
     * 设置JSON字符串的缓存内容(批量)
     *
     * @param businessCode
     * @param type
     * @param data
     * @param timeout
     * @throws Exception
     */
    @Override
    public void setJsonValues(String businessCode, String type, Map<String, String> data, int timeout) throws Exception {
        // Same key normalization and collision rule as the untimed setJsonValues. The timeout is
        // passed through to the writer unchanged.
        Map<String, String> jsonData = new HashMap<String, String>();
        for (Iterator<String> i = data.keySet().iterator(); i.hasNext(); ) {
            String key = i.next();
            String value = data.get(key);
            key = getJsonKey(key);
            jsonData.put(key, value);
        }
        writeClient.setJsonValues(businessCode, type, jsonData, timeout);
    }

    /**
     * 删除批量Key
     *
     * @param businessCode
     * @param type
     * @param keys
     * @throws Exception
     */
    @Override
    public void delete(String businessCode, String type, List<String> keys) throws Exception {
        // Every key is validated before the writer is called, so one malformed key stops the
        // entire delete and nothing is removed.
        List<String> jsonKeys = new ArrayList<String>();
        for (String key : keys) {
            jsonKeys.add(getJsonKey(key));
        }
        writeClient.delete(businessCode, type, jsonKeys);
    }

    /**
     * 删除指定Key
     *
     * @param businessCode
     * @param type
     * @param key
     * @throws Exception
     */
    public void delete(String businessCode, String type, String key) throws Exception {
        // The key is added unconverted, because the list overload normalizes every key itself.
        // Converting it here as well would run getJsonKey twice.
        List<String> jsonKeys = new ArrayList<>();
        jsonKeys.add(key);
        delete(businessCode, type,jsonKeys);
    }

    /**
     * Keys are normalized before every keyed read or write so that the same logical key always
     * maps to the same stored key. A key wrapped in braces is treated as a JSON object and
     * rewritten. A key with no brace at either end passes through unchanged. A key with a brace at
     * only one end is rejected with CacheException. A null key throws NullPointerException here,
     * before any cache call.
     */
    private String getJsonKey(String key) throws IOException {
        if (key.startsWith("{") && key.endsWith("}")) {
            return convertNumber(key);
        } else if (!key.startsWith("{") && !key.endsWith("}")) {
            return key;
        } else {
            throw new CacheException("错误的Key格式: " + key);
        }
    }

    /**
     * Integer and Long field values are rewritten as strings, so {"id":1} and {"id":"1"} both
     * produce {"id":"1"} and hit the same entry. Other values, such as decimals, booleans and
     * nested objects, are left as parsed. The output is re-serialized by fastjson, so spacing in
     * the caller's string does not survive into the stored key.
     */
    private static String convertNumber(String key) {

        JSONObject object = JSON.parseObject(key);

        for (Iterator<String> i =  object.keySet().iterator(); i.hasNext();) {
            String k = i.next();
            Object value = object.get(k);
            // Only whole-number types are converted. Fastjson parses small integers as Integer and
            // larger ones as Long, so both are checked.
            if (value instanceof Integer || value instanceof Long) {
                // This overwrites an existing key, which does not change the key set's structure,
                // so the iterator stays valid while the loop runs.
                object.put(k, String.valueOf(value));
            }
        }

        return JSON.toJSONString(object);
    }

    /**
     * 增量
     *
     * @param businessCode
     * @param type
     * @param key
     * @param delta
     * @return
     * @throws Exception
     */
    @Override
    public Long incrBy(String businessCode, String type, String key, Long delta) throws Exception {
        String jsonKey = getJsonKey(key);
        return writeClient.incrBy(businessCode, type, jsonKey, delta);
    }

    /**
     * 增量1
     *
     * @param businessCode
     * @param type
     * @param key
     * @return
     * @throws Exception
     */
    public Long incr(String businessCode, String type, String key) throws Exception {
       // This goes through incrBy, so key conversion happens once, inside incrBy.
       return incrBy(businessCode, type, key, 1L);
    }

    /**
     * 减量
     *
     * @param businessCode
     * @param type
     * @param key
     * @param delta
     * @return
     * @throws Exception
     */
    @Override
    public Long decrBy(String businessCode, String type, String key, Long delta) throws Exception {
        String jsonKey = getJsonKey(key);
        return writeClient.decrBy(businessCode, type, jsonKey, delta);
    }

    /**
     * 减量1
     *
     * @param businessCode
     * @param type
     * @param key
     * @return
     * @throws Exception
     */
    public Long decr(String businessCode, String type, String key) throws Exception {
        // This goes through decrBy, which performs the key conversion.
        return decrBy(businessCode, type, key, 1L);
    }

    /**
     * 获取hash信息
     *
     * @param businessCode
     * @param type
     * @param key
     * @return
     * @throws Exception
     */
    @Override
    public String hget(String businessCode, String type, String key) throws Exception {
        String jsonKey = getJsonKey(key);
        return readClient.hget(businessCode, type, jsonKey);
    }

    /**
     * 批量获取hash信息
     *
     * @param businessCode
     * @param type
     * @param keys
     * @return
     * @throws Exception
     */
    @Override
    public List<String> hget(String businessCode, String type, List<String> keys) throws Exception {
        List<String> jsonKeys = new ArrayList<>();
        for (String key : keys) {
            jsonKeys.add(getJsonKey(key));
        }
        return readClient.hget(businessCode, type, jsonKeys);
    }

    /**
     * 获取全部hash信息
     *
     * @param businessCode
     * @param type
     * @return
     * @throws Exception
     */
    @Override
    public List<String> hgetAll(String businessCode, String type) throws Exception {
        // No key is involved, so nothing is normalized. Any JSON-shaped field names come back in
        // the stored form, with integers quoted.
        return readClient.hgetAll(businessCode, type);
    }

    /**
     * 获取hash表中key的集合
     *
     * @param businessCode
     * @param type
     * @return
     * @throws Exception
     */
    @Override
    public List<String> hkeys(String businessCode, String type) throws Exception {
        // The returned fields are the normalized keys, so integer values inside JSON keys appear
        // as strings.
        return readClient.hkeys(businessCode, type);
    }

    /**
     * 设置JSON字符串的hash缓存内容
     *
     * @param businessCode
     * @param type
     * @param key
     * @param jsonValue
     * @throws Exception
     */
    @Override
    public void hsetJsonValue(String businessCode, String type, String key, String jsonValue) throws Exception {
        String jsonKey = getJsonKey(key);
        writeClient.hsetJsonValue(businessCode, type, jsonKey, jsonValue);
    }

    /**
     * 设置JSON字符串的hash缓存内容
     *
     * @param businessCode
     * @param type
     * @param key
     * @param jsonValue
     * @param timeOut
     * @throws Exception
     */
    @Override
    public void hsetJsonValue(String businessCode, String type, String key, String jsonValue, int timeOut) throws Exception {
        String jsonKey = getJsonKey(key);
        writeClient.hsetJsonValue(businessCode, type, jsonKey, jsonValue, timeOut);
    }

    /**
     * 设置JSON字符串的hash缓存内容(批量)
     *
     * @param businessCode
     * @param type
     * @param data
     * @throws Exception
     */
    @Override
    public void hsetJsonValues(String businessCode, String type, Map<String, String> data) throws Exception {
        // The hash variant follows the same rule: normalized keys may collide, and the last one
        // iterated replaces the earlier ones in jsonData.
        Map<String, String> jsonData = new HashMap<String, String>();
        for (Iterator<String> i = data.keySet().iterator(); i.hasNext(); ) {
            String key = i.next();
            String value = data.get(key);
            key = getJsonKey(key);
            jsonData.put(key, value);
        }
        writeClient.hsetJsonValues(businessCode, type, jsonData);
    }

    /**
     * 设置JSON字符串的hash缓存内容(批量)
     *
     * @param businessCode
     * @param type
     * @param data
     * @param timeout
     * @throws Exception
     */
    @Override
    public void hsetJsonValues(String businessCode, String type, Map<String, String> data, int timeout) throws Exception {
        Map<String, String> jsonData = new HashMap<String, String>();
        for (Iterator<String> i = data.keySet().iterator(); i.hasNext(); ) {
            String key = i.next();
            String value = data.get(key);
            key = getJsonKey(key);
            jsonData.put(key, value);
        }
        writeClient.hsetJsonValues(businessCode, type, jsonData, timeout);
    }

    /**
     * 删除整个hash表
     *
     * @param businessCode
     * @param type
     * @throws Exception
     */
    @Override
    public void delHash(String businessCode, String type) throws Exception {
        writeClient.delHash(businessCode, type);
    }

    /**
     * key列表集合删除hash元素
     * @param businessCode
     * @param type
     * @param keys
     * @throws Exception
     */
    @Override
    public void hdel(String businessCode, String type, List<String> keys) throws Exception {
        List<String> jsonKeys = new ArrayList<>();
        for (String key : keys) {
            jsonKeys.add(getJsonKey(key));
        }
        writeClient.hdel(businessCode, type, jsonKeys);
    }

    /**
     * 删除指定hash元素
     * @param businessCode
     * @param type
     * @param key
     * @throws Exception
     */
    public void hdel(String businessCode, String type, String key) throws Exception {
        // The key is added raw for the same reason as in delete: the list overload applies
        // getJsonKey to each entry.
        List<String> jsonKeys = new ArrayList<>();
        jsonKeys.add(key);
        hdel(businessCode, type, jsonKeys);
    }

    /**
     * 返回所有hash字段、值
     * @param businessCode
     * @param type
     * @return
     * @throws Exception
     */
    @Override
    public Map<String, String> hgetAllMap(String businessCode, String type) throws Exception{
        return readClient.hgetAllMap(businessCode,type);
    }
}
