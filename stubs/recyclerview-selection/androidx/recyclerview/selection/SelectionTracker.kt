// Stand-in for recyclerview-selection's SelectionTracker (androidx.recyclerview:recyclerview-selection): selects RecyclerView items by long press, tap and drag.
package androidx.recyclerview.selection

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A long press on an item selects it and starts selection mode; a drag that follows sweeps the
 * items between the pressed one and the finger (provisionally, committed when the finger lifts).
 * While anything is selected, a tap on an item toggles it and is not passed on as a click.
 * When the adapter's data changes, the keys that it no longer holds leave the selection.
 * Changed items are rebound with the payload [SELECTION_CHANGED_MARKER].
 */
class SelectionTracker<K> private constructor(
    private val selectionId: String,
    private val recyclerView: RecyclerView,
    private val keyProvider: ItemKeyProvider<K>,
    private val detailsLookup: ItemDetailsLookup<K>,
    private val storage: StorageStrategy<K>,
) {
    val selection = Selection<K>()
    private val observers = mutableListOf<SelectionObserver<in K>>()
    private var dragAnchor = RecyclerView.NO_POSITION
    private var observedAdapter: RecyclerView.Adapter<*>? = null
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = dropMissingKeys()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = dropMissingKeys()
    }

    fun hasSelection(): Boolean = !selection.isEmpty()

    fun isSelected(key: K?): Boolean = key != null && selection.contains(key)

    fun addObserver(observer: SelectionObserver<in K>) {
        observers += observer
    }

    fun select(key: K): Boolean {
        observeAdapter()
        if (!selection.committed.add(key)) return false
        itemChanged(key, true)
        observers.forEach { it.onSelectionChanged() }
        return true
    }

    fun deselect(key: K): Boolean {
        if (!selection.committed.remove(key)) return false
        itemChanged(key, false)
        observers.forEach { it.onSelectionChanged() }
        return true
    }

    /** True when something was selected (and is now cleared). */
    fun clearSelection(): Boolean {
        if (!hasSelection()) return false
        val keys = selection.committed + selection.provisional
        selection.committed.clear()
        selection.provisional.clear()
        dragAnchor = RecyclerView.NO_POSITION
        keys.forEach { itemChanged(it, false) }
        observers.forEach { it.onSelectionChanged() }
        return true
    }

    fun onSaveInstanceState(state: Bundle) {
        if (selection.committed.isEmpty()) return
        storage.write(state, stateKey(), selection.committed)
    }

    fun onRestoreInstanceState(state: Bundle?) {
        val keys = state?.let { storage.read(it, stateKey()) } ?: return
        observeAdapter()
        keys.forEach { if (selection.committed.add(it)) itemChanged(it, true) }
        observers.forEach { it.onSelectionRestored() }
    }

    private fun stateKey() = "androidx.recyclerview.selection:$selectionId"

    private fun itemChanged(key: K, selected: Boolean) {
        observers.forEach { it.onItemStateChanged(key, selected) }
        val position = keyProvider.getPosition(key)
        if (position != RecyclerView.NO_POSITION) {
            recyclerView.adapter?.notifyItemChanged(position, SELECTION_CHANGED_MARKER)
        }
    }

    /** The list's adapter may be set after the tracker is built: it is looked up once something is selected. */
    private fun observeAdapter() {
        if (observedAdapter == null) observedAdapter = recyclerView.adapter?.also { it.registerAdapterDataObserver(dataObserver) }
    }

    private fun dropMissingKeys() {
        val gone = (selection.committed + selection.provisional).filter { keyProvider.getPosition(it) == RecyclerView.NO_POSITION }
        if (gone.isEmpty()) return
        selection.committed.removeAll(gone)
        selection.provisional.removeAll(gone)
        gone.forEach { itemChanged(it, false) }
        observers.forEach { it.onSelectionChanged() }
    }

    private fun toggle(key: K) {
        if (selection.committed.contains(key)) deselect(key) else select(key)
    }

    /** Provisional keys become the items between the drag anchor and [position]. */
    private fun extendDrag(position: Int) {
        val range = minOf(dragAnchor, position)..maxOf(dragAnchor, position)
        val swept = range.mapNotNull { keyProvider.getKey(it) }.filter { it !in selection.committed }.toSet()
        val old = selection.provisional.toSet()
        if (old == swept) return
        selection.provisional.clear()
        selection.provisional.addAll(swept)
        (old - swept).forEach { itemChanged(it, false) }
        (swept - old).forEach { itemChanged(it, true) }
        observers.forEach { it.onSelectionChanged() }
    }

    private fun endDrag() {
        dragAnchor = RecyclerView.NO_POSITION
        if (selection.provisional.isEmpty()) return
        selection.committed.addAll(selection.provisional)
        selection.provisional.clear()
        observers.forEach { it.onSelectionChanged() }
    }

    private val touchListener = object : RecyclerView.OnItemTouchListener {
        private var tapConsumed = false
        private val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent) = true

            override fun onLongPress(e: MotionEvent) {
                val details = detailsLookup.getItemDetails(e) ?: return
                val key = details.getSelectionKey() ?: return
                select(key)
                dragAnchor = details.getPosition()
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (!hasSelection()) return false
                val key = detailsLookup.getItemDetails(e)?.getSelectionKey() ?: return false
                toggle(key)
                tapConsumed = true
                return true
            }
        })

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            tapConsumed = false
            detector.onTouchEvent(e)
            return when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> dragAnchor != RecyclerView.NO_POSITION
                // A long press takes the rest of its touch: the row under it gets no click.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    (tapConsumed || dragAnchor != RecyclerView.NO_POSITION).also { endDrag() }
                else -> false
            }
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> detailsLookup.getItemDetails(e)?.let {
                    if (dragAnchor != RecyclerView.NO_POSITION) extendDrag(it.getPosition())
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> endDrag()
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
    }

    abstract class SelectionObserver<K> {
        open fun onItemStateChanged(key: K, selected: Boolean) = Unit

        open fun onSelectionRefresh() = Unit

        open fun onSelectionChanged() = Unit

        open fun onSelectionRestored() = Unit
    }

    class Builder<K>(
        private val selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        private val storage: StorageStrategy<K>,
    ) {
        fun build(): SelectionTracker<K> =
            SelectionTracker(selectionId, recyclerView, keyProvider, detailsLookup, storage).also {
                recyclerView.addOnItemTouchListener(it.touchListener)
            }
    }

    companion object {
        const val SELECTION_CHANGED_MARKER = "Selection-Changed"
    }
}
