/*
 * An ArrayList that sorts itself after construction and after every insertion, keeping elements in
 * natural order.
 */
package ru.zalvitia.smartstaff.utils

class SortedMutableList<E : Comparable<E>>(
        collection: Collection<E> = emptyList<E>()
) : ArrayList<E>(collection) {

    init {
        this.sort()
    }

    override fun add(element: E): Boolean {
        val result = super.add(element)
        this.sort()
        return result
    }

    /**
     * The index only places the element before sorting: for [1, 3], add(0, 5) gives [5, 1, 3] and
     * then [1, 3, 5].
     */
    override fun add(index: Int, element: E) {
        super.add(index, element)
        this.sort()
    }

    override fun addAll(elements: Collection<E>): Boolean {
        val result = super.addAll(elements)
        this.sort()
        return result
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean {
        val result = super.addAll(index, elements)
        this.sort()
        return result
    }
}
