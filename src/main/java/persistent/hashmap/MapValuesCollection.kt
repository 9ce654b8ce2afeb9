/*
 * Read-only values view of a PersistentHashMap. Membership uses the map's value search, and
 * iteration walks the map's root node.
 */
package persistent.hashmap

internal class MapValuesCollection<out K, out V>(private val map: PersistentHashMap<K, V>) :
    AbstractCollection<V>() {

    override fun iterator(): Iterator<V> {
        return ValuesIterator(map.node)
    }

    override val size: Int get() = map.size

    override operator fun contains(element: @UnsafeVariance V): Boolean {
        return map.containsValue(element)
    }
}
