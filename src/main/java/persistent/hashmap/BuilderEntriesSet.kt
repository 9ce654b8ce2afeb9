/*
 * Read-only entry view over a PersistentHashMap. Iteration walks the map's root node, and
 * membership is checked through a key lookup.
 */
package persistent.hashmap

import persistent.ImmutableSet

internal class BuilderEntriesSet<out K, out V>(private val map: PersistentHashMap<K, V>) : AbstractSet<Map.Entry<K, V>>(), ImmutableSet<Map.Entry<K, V>> {
    override val size: Int get() = map.size

    override fun iterator(): Iterator<Map.Entry<K, V>> {
        return EntriesIterator(map.node)
    }

    override fun contains(element: Map.Entry<@UnsafeVariance K, @UnsafeVariance V>): Boolean {
        val key = element.key
        val value = map[key]

        // A null lookup can mean a missing key or a null value, so a null-valued entry matches
        // only when the key is actually present.
        return if (value != null) value == element.value else element.value == null && map.containsKey(element.key)
    }
}
