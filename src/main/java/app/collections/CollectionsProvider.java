/*
 * Defines a factory for List and Map instances and offers a ready-made empty implementation that
 * returns new NoOpList and NoOpMap objects.
 */
package app.collections;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.json.NoOpList;
import app.json.NoOpMap;

/**
 * Provider of {@link List}s and {@link Map}s.
 */
public interface CollectionsProvider {

    /**
     * Builds a new NoOpList or NoOpMap on each call; neither instance is shared between callers.
     */
    CollectionsProvider empty = new CollectionsProvider() {
        @Override
        public List<Object> newList() {
            return new NoOpList();
        }

        @Override
        public Map<String, Object> newMap() {
            return new NoOpMap();
        }
    };

    boolean isReady = computeReady();

    /**
     * Creates an anonymous provider that is never kept, then returns true, so isReady is always
     * true when the interface is initialized.
     */
    static boolean computeReady() {
        new CollectionsProvider() {

            @Override
            public List<Object> newList() {
                return new NoOpList();
            }

            @Override
            public Map<String, Object> newMap() {
                return new LinkedHashMap<>();
            }
        };
        return true;
    }

    List<Object> newList();

    Map<String, Object> newMap();

}
