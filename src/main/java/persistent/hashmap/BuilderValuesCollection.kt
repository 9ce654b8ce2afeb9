/*
 * Mutable values view backed by a builder. Size, clearing and membership all pass straight to the
 * builder. Adding is rejected because a lone value has no key.
 */
package persistent.hashmap

internal class BuilderValuesCollection<out K, V>(private val builder: PersistentHashMapBuilder<K, V>) :
    AbstractMutableCollection<V>() {

    override val size: Int get() = builder.size

    override fun add(element: @UnsafeVariance V): Boolean = throw UnsupportedOperationException()

    override fun clear() {
        builder.clear()
    }

    override operator fun contains(element: @UnsafeVariance V): Boolean {
        return builder.containsValue(element)
    }

    override fun iterator(): MutableIterator<V> {
        return BuilderValuesIterator(builder)
    }
}
