// Stand-in for recyclerview-selection's ItemDetailsLookup (androidx.recyclerview:recyclerview-selection): finds the item under a touch.
package androidx.recyclerview.selection

import android.view.MotionEvent

abstract class ItemDetailsLookup<K> {
    /** The item under [e], or null when the touch hits no selectable item. */
    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?

    abstract class ItemDetails<K> {
        abstract fun getPosition(): Int

        abstract fun getSelectionKey(): K?
    }
}
