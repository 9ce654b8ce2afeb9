package persistent.hashmap

/**
 * Walks a trie from its root node, yielding entries through eight EntryIterator cursors.
 */
internal class EntriesIterator<out K, out V>(node: TrieNode<K, V>) :
    MapIteratorBase<K, V, Map.Entry<K, V>>(node, Array<TrieIterator<K, V, Map.Entry<K, V>>>(8) { EntryIterator() })
