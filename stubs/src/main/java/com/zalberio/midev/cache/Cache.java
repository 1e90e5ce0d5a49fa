// Stand-in for the SDK's cache interface.
package com.zalberio.midev.cache;

/**
 * A key-value cache.
 * @param <K> the key type.
 * @param <V> the value type.
 */
public interface Cache<K, V>
{
    /**
     * Returns the value for a key.
     * @param key the key.
     * @return the value, or null if absent.
     */
    V get(K key);

    /**
     * Stores a value for a key.
     * @param key the key.
     * @param value the value.
     */
    void put(K key, V value);
}
