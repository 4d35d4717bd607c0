package com.renlafen.ump.cache;

import java.util.List;
import java.util.Map;

/**
 * 缓存读客户端分两类:针对String的值类型操作和针对Hash的值类型操作
 */
public interface ReadClient {
    /**
     * 获取单个值
     * @param namespace 命名空间
     * @param sysTag 系统标识
     * @param key 键
     * @return 值
     * @throws Exception
     */
    String getValue(String namespace, String sysTag, String key) throws Exception;

    /**
     * 获取多个值
     * @param namespace 命名空间
     * @param sysTag 系统标识
     * @param keys key集合
     * @return 值
     * @throws Exception
     */
    List<String> getValues(String namespace, String sysTag, List<String> keys) throws Exception;

    /**
     * 获取Hash单个值
     * @param namespace 命名空间
     * @param key 键
     * @param hfield field
     * @return 值
     * @throws Exception
     */
    String hget(String namespace, String key, String hfield) throws Exception;

    /**
     * 获取Hash多个值
     * @param namespace 命名空间
     * @param key 键
     * @param hfields field集合
     * @return 值
     * @throws Exception
     */
    List<String> hget(String namespace, String key, List<String> hfields) throws Exception;

    /**
     * 获取Hash所有值
     * @param namespace 命名空间
     * @param key 键
     * @return 值
     * @throws Exception
     */
    List<String> hgetAll(String namespace, String key) throws Exception;

    /**
     * 获取Hash所有值
     * @param namespace 命名空间
     * @param key 键
     * @return 值
     * @throws Exception
     */
    Map<String, String> hgetAllMap(String namespace, String key) throws Exception;

    /**
     * 获取Hash中keys值
     * @param namespace 命名空间
     * @param key 键
     * @return keys
     * @throws Exception
     */
    List<String> hkeys(String namespace, String key) throws Exception;
}
