/*
 * Compiles each regex on its first request and reuses it after that, keeping at most the given
 * number of patterns in least-recently-used order.
 */
package phonenumber;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {

    private LruCache<String, Pattern> cache;

    public PatternCache(int cacheSize) {
        cache = new LruCache<String, Pattern>(cacheSize);
    }

    public Pattern getPattern(String pattern) {
        Pattern value = cache.get(pattern);
        if (value == null) {
            // A PatternSyntaxException from compile propagates and nothing is cached. Two threads
            // that miss at the same time may both compile, and the later put wins.
            value = Pattern.compile(pattern);
            cache.put(pattern, value);
        }
        return value;
    }

    private static class LruCache<K, V> {

        private LinkedHashMap<K, V> map;
        private int capacity;

        public LruCache(int capacity) {
            this.capacity = capacity;
            // Access order moves each hit to the end. The initial size, 134 for 100 entries, keeps
            // a full cache under the 0.75 load factor.
            this.map = new LinkedHashMap<K, V>(capacity * 4 / 3 + 1, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // Evicts the least recently used entry once a put makes the size exceed
                    // capacity.
                    return size() > LruCache.this.capacity;
                }
            };
        }

        public synchronized V get(K key) {
            return map.get(key);
        }

        public synchronized void put(K key, V value) {
            map.put(key, value);
        }
    }
}
