/*
 * Walks through CacheClient's main uses against Redis: it writes and reads an object under a JSON
 * key, counts visits, fills a hash and then shows a malformed key being refused with
 * CacheException. The Spring context is closed by try-with-resources when the demo ends.
 */
package com.renlafen.ump.cache.example;

import com.renlafen.ump.cache.client.CacheClient;
import com.renlafen.ump.cache.common.exception.CacheException;

import java.util.Collections;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 示例：从Spring配置取得 cacheClient，读写 127.0.0.1:6379 上的 Redis
 */
public class CacheExample {
    public static void main(String[] args) throws Exception {
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("spring-cache.xml")) {
            CacheClient cacheClient = context.getBean("cacheClient", CacheClient.class);

            cacheClient.setValue("example", "user", "{\"id\":1}", Collections.singletonMap("name", "张三"));
            // The key is written differently from the one above, but the client normalizes both to
            // one entry, so the stored map comes back.
            Map<?, ?> user = cacheClient.getValue("example", "user", "{\"id\":\"1\"}", Map.class);
            System.out.println("getValue {\"id\":\"1\"} -> " + user);

            // Deleting first makes the counter start from 0, so the two incr calls print 1 and
            // then 2.
            cacheClient.delete("example", "counter", "visits");
            System.out.println("incr -> " + cacheClient.incr("example", "counter", "visits"));
            System.out.println("incr -> " + cacheClient.incr("example", "counter", "visits"));

            // The values are passed already as JSON string text, with inner quotes.
            cacheClient.hsetJsonValue("example", "city", "bj", "\"北京\"");
            cacheClient.hsetJsonValue("example", "city", "sh", "\"上海\"");
            System.out.println("hgetAllMap -> " + cacheClient.hgetAllMap("example", "city"));

            try {
                // The key lacks its closing brace, so the client rejects it with CacheException.
                cacheClient.getValue("example", "user", "{\"id\":1");
            } catch (CacheException e) {
                System.out.println("refused: " + e.getMessage());
            }
        }
    }
}
