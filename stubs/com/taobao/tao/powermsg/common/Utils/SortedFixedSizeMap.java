/* Stand-in for the PowerMsg SDK's bounded, key-ordered message pool (not served by any registry).
   Holds at most maxSize entries; putting one more drops the entry with the smallest key. */
package com.taobao.tao.powermsg.common.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SortedFixedSizeMap<K, V> {
    private final int maxSize;
    private final TreeMap<K, V> map;

    public SortedFixedSizeMap(int maxSize, Comparator<K> comparator) {
        this.maxSize = maxSize;
        this.map = new TreeMap<K, V>(comparator);
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
        while (map.size() > maxSize) {
            map.pollFirstEntry();
        }
    }

    public synchronized void clear() {
        map.clear();
    }

    /** Removes and returns, in key order, up to count values whose key is above fromKey. */
    public synchronized List<V> pollAfter(K fromKey, int count) {
        List<V> result = new ArrayList<V>();
        Iterator<Map.Entry<K, V>> it = map.tailMap(fromKey, false).entrySet().iterator();
        while (it.hasNext() && result.size() < count) {
            result.add(it.next().getValue());
            it.remove();
        }
        return result;
    }
}
