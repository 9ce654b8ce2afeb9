/*
 * Wraps each adjacent key and value slot pair into an immutable entry, advancing two slots.
 */
package persistent.hashmap

internal class EntryIterator<out K, out V> : TrieIterator<K, V, Map.Entry<K, V>>() {
    override operator fun next(): Map.Entry<K, V> {
        return ImmutableMapEntry(buffer[index++] as K, buffer[index++] as V)
    }
}
