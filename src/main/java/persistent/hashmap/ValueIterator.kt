/*
 * Returns the value slot of each pair. Starting at index 0, it reads slot 1, then slot 3.
 */
package persistent.hashmap

internal class ValueIterator<out K, out V> : TrieIterator<K, V, V>() {
    override operator fun next(): V {
        index += 2
        return buffer[index - 1] as V
    }
}
