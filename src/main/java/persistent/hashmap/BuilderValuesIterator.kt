package persistent.hashmap

/**
 * Iterates a builder's values by handing eight ValueIterator cursors to the shared base.
 */
internal class BuilderValuesIterator<K, out V>(builder: PersistentHashMapBuilder<K, V>) :
    BuilderIteratorBase<K, V, V>(builder, Array<TrieIterator<K, V, V>>(8) { ValueIterator() })
