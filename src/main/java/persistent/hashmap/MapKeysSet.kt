/*
 * Read-only key view of a PersistentHashMap. Size and membership come from the map, and iteration
 * walks the map's root node.
 */
package persistent.hashmap

import persistent.ImmutableSet

internal class MapKeysSet<out K, out V>(private val map: PersistentHashMap<K, V>) : AbstractSet<K>(), ImmutableSet<K> {
    override val size: Int get() = map.size

    override fun iterator(): Iterator<K> {
        return KeysIterator(map.node)
    }

    override fun contains(element: @UnsafeVariance K): Boolean {
        return map.containsKey(element)
    }
}
