/*
 * A LinkedHashMap that evicts its eldest entry once it holds more than 500 entries. With
 * accessOrder true, eldest means least recently accessed; the no-arg constructor keeps insertion
 * order.
 */
package com.taltalia.myeditor.stt.speech;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruSttCache<K, V> extends LinkedHashMap<K, V> {

    public LruSttCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    public LruSttCache() {
    }


    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > 500;
    }
}
