/*
 * Keeps byte arrays in memory by string key under a byte budget of maxSize (1 MiB), with the
 * running total in currentSize. Eviction goes in insertion order, because the map is built without
 * access ordering and get does not reorder entries. get, put and clear synchronize on the one
 * instance handed out by getInstance.
 */
package com.selvavik.hotel.utility.imagecache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ByteLruCache {
    private static ByteLruCache instance;

    private LinkedHashMap<String, byte[]> cacheMap;
    private long maxSize = 0x100000L;
    private long currentSize;

    public static ByteLruCache getInstance() {
        if (instance == null) {
            instance = new ByteLruCache();
        }
        return instance;
    }

    public synchronized byte[] get(String key) {
        // Returns null before the first put, since the map is created lazily.
        return this.cacheMap != null ? (byte[]) this.cacheMap.get(key) : null;
    }

    public synchronized void put(String key, byte[] bytes) {
        if (bytes != null) {
            if (this.cacheMap == null) {
                this.cacheMap = new LinkedHashMap<String, byte[]>(10);
            }
            // 超出容量时从最早放入的开始移除，至少腾出一半容量
            if (this.currentSize + bytes.length > this.maxSize) {
                long overflow = this.currentSize + bytes.length - this.maxSize;
                // Example: with 900000 bytes held, adding 300000 exceeds 1048576 by 151424, so the
                // oldest entries are dropped until more than 524288 bytes are freed. An array
                // larger than maxSize empties the map and is still stored.
                long toFree = Math.max(this.maxSize / 2L, overflow);
                long freed = 0L;
                Iterator<Map.Entry<String, byte[]>> iterator = this.cacheMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, byte[]> entry = (Map.Entry<String, byte[]>) iterator.next();
                    if ((entry != null) && (entry.getValue() != null)) {
                        freed = freed + entry.getValue().length;
                        iterator.remove();
                        if (freed > toFree) {
                            break;
                        }
                    }
                }
                this.currentSize = (this.currentSize - freed);
            }
            // When the key already exists, the old length is subtracted from currentSize.
            byte[] old = this.cacheMap.put(key, bytes);
            this.currentSize += bytes.length - (old != null ? old.length : 0);
        }
    }

    public synchronized void clear() {
        this.currentSize = 0L;
        if (this.cacheMap != null) {
            this.cacheMap.clear();
        }
    }
}
