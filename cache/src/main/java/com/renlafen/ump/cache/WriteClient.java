package com.renlafen.ump.cache;

import java.util.List;
import java.util.Map;

/**
 * 缓存写客户端分两类:针对String的值类型操作和针对Hash的值类型操作
 */
public interface WriteClient {

    /**
     * 设置单个值
     * @param namespace 命名空间
     * @param sysTag 系统标识
     * @param key 键
     * @param value 值
     * @throws Exception
     */
    void setJsonValue(String namespace, String sysTag, String key, String value) throws Exception;

    /**
     * 设置单个值
     * @param namespace 命名空间
     * @param sysTag 系统标识
     * @param key 键
     * @param value 值
     * @param timeOut 超时时间
     * @throws Exception
     */
    void setJsonValue(String namespace, String sysTag, String key, String value, int timeOut) throws Exception;

    /**
     * 设置多个值
     * @param namespace 命名空间
     * @param sysTag 系统标识
     * @param kvMap key-value 对
     * @throws Exception
     */
    void setJsonValues(String namespace, String sysTag, Map<String, String> kvMap) throws Exception;

    /**
     * 设置多个值
     * @param namespace 命名空间
     * @param sysTag 系统标识
     * @param kvMap key-value 对
     * @param timeOut 超时时间
     * @throws Exception
     */
    void setJsonValues(String namespace, String sysTag, Map<String, String> kvMap, int timeOut) throws Exception;

    /**
     * 删除多个key
     * @param namespace 命名空间
     * @param sysTag 系统标识
     * @param keys key集合
     * @throws Exception
     */
    void delete(String namespace, String sysTag, List<String> keys) throws Exception;

    /**
     * key自增长
     * @param namespace 命名空间
     * @param sysTag 系统标识
     * @param key 键
     * @param delta 增长值
     * @return result 结果
     * @throws Exception
     */
    Long incrBy(String namespace, String sysTag, String key, Long delta) throws Exception;

    /**
     * key自减长
     * @param namespace 命名空间
     * @param sysTag 系统标识
     * @param key 键
     * @param delta 减长值
     * @return result 结果
     * @throws Exception
     */
    Long decrBy(String namespace, String sysTag, String key, Long delta) throws Exception;

    /**
     * 设置Hash中单个值
     * @param namespace 命名空间
     * @param key 键
     * @param hfield field
     * @param value 值
     * @throws Exception
     */
    void hsetJsonValue(String namespace, String key, String hfield, String value) throws Exception;

    /**
     * 设置Hash中单个值
     * @param namespace 命名空间
     * @param key 键
     * @param hfield field
     * @param value 值
     * @param timeout 超时时间
     * @throws Exception
     */
    void hsetJsonValue(String namespace, String key, String hfield, String value, int timeout) throws Exception;

    /**
     * 设置Hash 多个值
     * @param namespace 命名空间
     * @param key 键
     * @param kvMap field-value对
     * @throws Exception
     */
    void hsetJsonValues(String namespace, String key, Map<String, String> kvMap) throws Exception;

    /**
     * 设置Hash 多个值
     * @param namespace 命名空间
     * @param key 键
     * @param kvMap field-value对
     * @param timeout 超时时间
     * @throws Exception
     */
    void hsetJsonValues(String namespace, String key, Map<String, String> kvMap, int timeout) throws Exception;

    /**
     * 删除整个Hash
     * @param namespace 命名空间
     * @param key 键
     * @throws Exception
     */
    void delHash(String namespace, String key) throws Exception;

    /**
     * 删除Hash中部分值
     * @param namespace 命名空间
     * @param key 键
     * @param hfield field 集合
     * @throws Exception
     */
    void hdel(String namespace, String key, List<String> hfield) throws Exception;
}
