/*
 * Returns the key slot of each pair. Starting at index 0, it reads slot 0, then slot 2.
 */
package persistent.hashmap

internal class KeyIterator<out K, out V> : TrieIterator<K, V, K>() {
    override operator fun next(): K {
        index += 2
        return buffer[index - 2] as K
    }
}
