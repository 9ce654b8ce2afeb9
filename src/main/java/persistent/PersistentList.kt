/*
 * Declares a read-only list whose add, remove and set operations each return a PersistentList
 * result, and whose builder() returns a mutable vector builder. @UnsafeVariance lets the covariant
 * element type appear in parameter positions.
 */
package persistent

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder

interface PersistentList<out E> : ImmutableList<E> {
    fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>

    fun add(element: @UnsafeVariance E): PersistentList<E>

    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    fun builder(): PersistentVectorBuilder<@UnsafeVariance E>

    fun removeAt(index: Int): PersistentList<E>

    fun remove(element: @UnsafeVariance E): PersistentList<E>

    fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    fun removeWhere(predicate: (@UnsafeVariance E) -> Boolean): PersistentList<E>

    fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>
}
