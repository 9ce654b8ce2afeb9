/*
 * Walks a trie from its root node, yielding keys through eight KeyIterator cursors.
 */
package persistent.hashmap

internal class KeysIterator<out K, out V>(node: TrieNode<K, V>) :
    MapIteratorBase<K, V, K>(node, Array<TrieIterator<K, V, K>>(8) { KeyIterator() })
