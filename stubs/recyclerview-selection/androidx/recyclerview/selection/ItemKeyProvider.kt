// Stand-in for recyclerview-selection's ItemKeyProvider (androidx.recyclerview:recyclerview-selection): maps adapter positions to stable keys.
package androidx.recyclerview.selection

abstract class ItemKeyProvider<K> {
    /** The key of the item at [position], or null when there is none. */
    abstract fun getKey(position: Int): K?

    /** The adapter position of [key], or RecyclerView.NO_POSITION (-1). */
    abstract fun getPosition(key: K): Int
}
