/*
 * Empty type that GlobalCache stores as each business's SQL settings.
 */
package com.renlafen.ump.cache.common.bean;

public class SQLConfig {
}
