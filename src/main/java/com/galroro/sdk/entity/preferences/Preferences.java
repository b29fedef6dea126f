package com.galroro.sdk.entity.preferences;

public interface Preferences {
    /**
     * Stores a boolean under the given key.
     *
     * @param key key
     * @param value value
     */
    void putBoolean(String key, boolean value);

    /**
     * Stores a string under the given key.
     *
     * @param key key
     * @param value value
     */
    void putString(String key, String value);

    /**
     * Returns the string stored under key, or defaultValue if none is stored.
     *
     * @param key key
     * @param defaultValue value returned when the key is not found
     * @return associated value to key. If it's not found returns defaultValue
     */
    String getString(String key, String defaultValue);

    /**
     * Returns the boolean stored under key, or defaultValue if none is stored.
     *
     * @param key key
     * @param defaultValue value returned when the key is not found
     * @return associated value to key. If it's not found returns defaultValue
     */
    boolean getBoolean(String key, boolean defaultValue);


    /**
     * Takes any number of keys as varargs. A call with no arguments passes an empty array rather
     * than null.
     */
    void clear(String... keys);
}
