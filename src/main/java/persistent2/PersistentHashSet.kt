package persistent2

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import kotlinx.coroutines.j1_2
import persistent.e_2

class PersistentHashSet<E>(
    /**
     * First entry
     */
    val first: Any?,

    /**
     * Last entry
     */
    val last: Any?,

    /**
     * Map data type underlying this set
     */
    val map: PersistentHashMap<E, HashEntry>
) : AbstractSet<E>(), e_2<E> {
    companion object {
        /**
         * An empty set uses the end marker for both first and last, so the first e0 call takes the
         * single-element branch.
         */
        val EMPTY = PersistentHashSet<Any?>(j1_2.C, j1_2.C, PersistentHashMap.emptyOf())
    }


    /**
     * The size of the set
     */
    override val size: Int get() = map.size

    override fun contains(element: E): Boolean {
        return map.containsKey(element)
    }

    override fun iterator(): Iterator<E> {
        // Iteration follows the next links from first, so it yields elements in insertion order.
        return PersistentHashSetIterator(first, map)
    }

    /**
     * Returns a new set that adds the specified element as the *last* element of the collection.
     * If the element is already in the set then the element will not be re-added
     */
    override fun e0(element: E): PersistentHashSet<E> {
        var m = map

        // Returns this set unchanged, so re-adding an element never moves it to the end.
        if (m.containsKey(element)) {
            return this
        }

        if (isEmpty()) {
            // This set is empty - create a single-element collection
            m = m.put(element, HashEntry())
            return PersistentHashSet(
                first = element,
                last = element,
                map = m
            )
        }

        // This set is not empty - Add as the last element, update the
        // current tail with the next entry
        val l = last as E
        val e = m[l]!!
        // Keeps the old tail's back link and points its next link at the new element.
        m = m.put(l, HashEntry(e.key, element))
        // The new tail points back to the old tail and forward to the end marker. For example,
        // adding c to a, b gives b(a, c) and c(b, end).
        m = m.put(element, HashEntry(l, j1_2.C))
        return PersistentHashSet(
            first = first,
            last = element,
            map = m
        )
    }

    /**
     * Returns a new set that does not contain the specified element
     * If the element does not exist within the set, then this set
     * is returned untouched.
     */
    override fun remove(element: E): PersistentHashSet<E> {
        var m = map
        val e = m[element] ?: return this

        // Remove the element
        val hash = element.hashCode()
        val root = m.w_3
        // Drops the key from the map's root node directly. A null root means the map is now empty.
        // An unchanged root leaves m as it was.
        val newRoot = root.v(hash, 0, element)
        if (root !== newRoot) {
            m = if (newRoot == null) {
                PersistentHashMap.emptyOf()
            } else {
                PersistentHashMap(newRoot, m.size - 1)
            }
        }


        // Fix the links directly before and after the element being removed
        // (if they exist)
        val j = j1_2.C
        val before = e.key
        val after = e.value
        // Relinks neighbours around the removed element. For example, removing b from a, b, c
        // gives a(…, c) and c(a, …).
        if (before !== j) {
            val l = m[before as E]!!
            m = m.put(before as E, HashEntry(l.key, after))
        }
        if (after !== j) {
            val l = m[after as E]!!
            m = m.put(after as E, HashEntry(before, l.value))
        }
        // Removing the head makes its successor the new head. Removing the only element sets both
        // ends to the end marker.
        val newFirst: Any? =
            if (before === j) after else first
        val newLast: Any? =
            if (after === j) before else last
        return PersistentHashSet(
            first = newFirst,
            last = newLast,
            map = m
        )
    }

}
