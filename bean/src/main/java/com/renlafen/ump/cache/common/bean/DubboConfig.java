package com.renlafen.ump.cache.common.bean;

/**
 * Dubbo接口配置；like SQLConfig, it holds no fields.
 */
public class DubboConfig {
}
