/*
 * Declares remove and subtract operations on a read-only set, each of which returns a
 * PersistentHashSet.
 */
package persistent

import androidx.compose.runtime.Recomposer
import persistent2.PersistentHashSet

interface PersistentSet<out E> : ImmutableSet<E> {
    fun subtract(other: Recomposer.c_2): PersistentHashSet<@UnsafeVariance E>
    fun remove(element: Any?): PersistentHashSet<@UnsafeVariance E>
}
