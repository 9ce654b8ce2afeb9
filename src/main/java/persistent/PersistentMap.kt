/*
 * A read-only map that can return a builder with the same key and value types.
 */
package persistent

import persistent.hashmap.PersistentHashMapBuilder

interface PersistentMap<K, out V> : Map<K, V> {
    fun builder(): PersistentHashMapBuilder<K, @UnsafeVariance V>
}
