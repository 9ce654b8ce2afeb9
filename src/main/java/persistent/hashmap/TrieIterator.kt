package persistent.hashmap

// Keys and values sit in alternating slots of [buffer].
internal abstract class TrieIterator<out K, out V, T> : Iterator<T> {
    /**
     * Each element spans two slots, so index and endIndex step by two.
     */
    var index = 0
    var endIndex = 0
    /**
     * Until assigned, index and endIndex are both 0, so hasNext is false.
     */
    var buffer: Array<Any?> = TrieNode.EMPTY.buffer

    override operator fun hasNext(): Boolean = index < endIndex

    fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
