/*
 * Gives each provider instance one List and one Map, created on the first request and returned
 * again on every later request. The List accepts no additions and reports no elements. The Map
 * keeps nothing put into it, so both stay empty for the life of the provider.
 */
package app.collections;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lazy provider of {@link List}s and {@link Map}s. Provides a List and a Map that ignore additions.
 */
public class LazyCollectionsProvider implements CollectionsProvider {
    /**
     * Both fields stay null until newList or newMap is first called; after that each call returns
     * the same instance.
     */
    public EmptyList list;
    public EmptyMap map;

    @Override
    public List<Object> newList() {
        if (list == null) {
            list = new EmptyList();
        }
        return list;
    }

    @Override
    public Map<String, Object> newMap() {
        if (map == null) {
            map = new EmptyMap();
        }
        return map;
    }

    /**
     * add returns false without storing, size reports 0, and get returns null for any index,
     * including indexes that would be out of range.
     */
    static class EmptyList extends ArrayList<Object> {

        @Override
        public Object get(int index) {
            return null;
        }

        @Override
        public boolean add(Object element) {
            return false;
        }

        @Override
        public int size() {
            return 0;
        }

    }

    /**
     * put stores nothing and returns null. entrySet is always empty, so the AbstractMap lookups
     * built on it report no keys and a size of 0.
     */
    static class EmptyMap extends AbstractMap<String, Object> {

        @Override
        public Object put(String key, Object value) {
            return null;
        }

        @Override
        public Set<Entry<String, Object>> entrySet() {
            return Collections.emptySet();
        }

    }

}
