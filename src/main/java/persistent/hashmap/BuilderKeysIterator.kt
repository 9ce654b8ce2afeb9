/*
 * Iterates a builder's keys by handing eight KeyIterator cursors to the shared base.
 */
package persistent.hashmap

internal class BuilderKeysIterator<out K, out V>(builder: PersistentHashMapBuilder<K, V>) :
    BuilderIteratorBase<K, V, K>(builder, Array<TrieIterator<K, V, K>>(8) { KeyIterator() })
