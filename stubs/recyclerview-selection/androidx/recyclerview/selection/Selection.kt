// Stand-in for recyclerview-selection's Selection (androidx.recyclerview:recyclerview-selection): the selected keys.
package androidx.recyclerview.selection

/**
 * Iterates the committed keys. Keys swept by a drag that has not ended yet are kept apart as
 * provisional ones (field `x`, which the chat screen reads) and count as selected already.
 */
class Selection<K> internal constructor() : Iterable<K> {
    internal val committed = LinkedHashSet<K>()
    private val x = LinkedHashSet<K>()

    internal val provisional: MutableSet<K> get() = x

    override fun iterator(): Iterator<K> = committed.iterator()

    fun contains(key: K): Boolean = key in committed || key in x

    fun size(): Int = committed.size + x.count { it !in committed }

    fun isEmpty(): Boolean = committed.isEmpty() && x.isEmpty()

    override fun toString(): String = "Selection{committed=$committed, provisional=$x}"
}
