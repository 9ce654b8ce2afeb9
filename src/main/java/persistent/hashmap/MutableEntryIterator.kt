/*
 * Yields mutable entries over key and value slot pairs. Each entry holds the parent iterator state
 * passed in at construction.
 */
package persistent.hashmap

internal class MutableEntryIterator<K, V>(private val parentIterator: EntryIteratorState<K, V>) :
    TrieIterator<K, V, MutableMapEntry<K, V>>() {
    override operator fun next() : MutableMapEntry<K, V> {
        return MutableMapEntry(parentIterator, buffer[index++] as K, buffer[index++] as V)
    }
}
