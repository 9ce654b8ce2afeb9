/*
 * ArrayList that re-sorts itself by natural order after each add or addAll. A given insert index
 * therefore does not decide the element's final position, and every insert costs a full sort.
 */
package ru.zalvitia.smartstaff.core.utils

class SortedMutableList<E : Comparable<E>> : ArrayList<E>() {

    override fun add(index: Int, element: E) {
        super.add(index, element)
        sort()
    }

    override fun addAll(elements: Collection<E>): Boolean = super.addAll(elements).also { sort() }

    override fun addAll(index: Int, elements: Collection<E>): Boolean =
        super.addAll(index, elements).also { sort() }

    override fun add(element: E): Boolean = super.add(element).also { sort() }
}
