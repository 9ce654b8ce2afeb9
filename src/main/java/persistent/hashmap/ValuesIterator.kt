/*
 * Walks a trie from its root node, yielding values through eight ValueIterator cursors.
 */
package persistent.hashmap

internal class ValuesIterator<out K, out V>(node: TrieNode<K, V>) :
    MapIteratorBase<K, V, V>(node, Array<TrieIterator<K, V, V>>(8) { ValueIterator() })
