/*
 * Holds the size limit and hit and miss counters for an access-ordered map; construction rejects a
 * maxSize of zero or less.
 */
package com.veltevia.toptenz.cache;

import java.util.LinkedHashMap;

public class LruCache<K, V> {
    private final LinkedHashMap<K, V> map;

    private int maxSize;
    private int hitCount;
    private int missCount;

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    @Override
    public synchronized final String toString() {
        int accesses = hitCount + missCount;
        // Integer percentage: 3 hits and 1 miss give 75, and with no accesses it reports 0 instead
        // of dividing by zero.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                maxSize, hitCount, missCount, hitPercent);
    }
    
}
