/*
 * Drives a three-row RecyclerView with a SelectionTracker built from AdapterKeyProvider,
 * RecyclerViewItemDetailsLookup and SelectionCallbacks. Touches are dispatched straight to the
 * list, with the main looper idled in between so the long-press timer can fire. One test checks
 * that a long press starts selection and later taps toggle rows. The other checks that a saved
 * selection carries over into a new tracker in its order.
 */
package ru.zalvitia.smartstaff.core.ui

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner

/** The forward screen's selection wiring: key provider, details lookup and callbacks around the tracker. */
@RunWith(AppTestRunner::class)
class MessageSelectionTest {

    private class Holder(view: View) : RecyclerView.ViewHolder(view), ItemDetailsProvider<String> {
        /**
         * Starts with an empty key. onBindViewHolder sets the row's real key, so the lookup
         * reports the key of whatever row is bound to this holder.
         */
        val details = ViewHolderItemDetails(this, "")
        override val itemDetails: ItemDetailsLookup.ItemDetails<String> get() = details
    }

    private class Adapter(val keys: List<String>) : RecyclerView.Adapter<Holder>(), KeyedAdapter<String> {
        override fun getKey(position: Int) = keys[position]
        /**
         * Maps a key back to its row. indexOf gives -1 for an unknown key.
         */
        override fun getPosition(key: String) = keys.indexOf(key)
        override fun getItemCount() = keys.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(300, 100) })
        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.details.key = keys[position]
        }
    }

    private var changed = 0
    private var restored = 0
    /**
     * A new list is built for each test instance. It is 300 pixels square with rows 100 high, so y
     * 50 hits a, y 150 hits b and y 250 hits c.
     */
    private val recyclerView = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = Adapter(listOf("a", "b", "c"))
        measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        layout(0, 0, 300, 300)
    }

    private fun tracker() = SelectionTracker.Builder(
        "selection-tracker-id",
        recyclerView,
        AdapterKeyProvider(recyclerView.adapter as Adapter),
        RecyclerViewItemDetailsLookup(recyclerView),
        StorageStrategy.createStringStorage()
    ).build().also { it.addObserver(SelectionCallbacks({ changed++ }, { restored++ })) }

    /**
     * Sends a down event, advances the main looper by holdMillis so a long-press timer can fire,
     * then sends an up at the same point. A hold of 0 is a plain tap.
     */
    private fun press(y: Float, holdMillis: Long) {
        val t = SystemClock.uptimeMillis()
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis))
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50f, y, 0))
    }

    private fun tap(y: Float) = press(y, 0)

    @Test
    fun longPressStartsSelectionThenTapsToggleRows() {
        val tracker = tracker()
        // While nothing is selected, a tap selects nothing.
        tap(150f)
        assertEquals(emptyList<String>(), tracker.selection.toList())

        press(50f, 2000)
        assertEquals(listOf("a"), tracker.selection.toList())
        tap(150f)
        assertEquals(listOf("a", "b"), tracker.selection.toList())
        tap(150f)
        assertEquals(listOf("a"), tracker.selection.toList())
        // Three changes are expected, one for each step: a selected, b added, b removed.
        assertEquals(3, changed)
    }

    @Test
    fun selectionIsRestoredAfterRecreation() {
        val first = tracker()
        first.select("c")
        first.select("a")
        val state = Bundle().also(first::onSaveInstanceState)

        val second = tracker()
        second.onRestoreInstanceState(state)
        // The restored selection keeps the order in which the keys were selected, c before a.
        assertEquals(listOf("c", "a"), second.selection.toList())
        assertEquals(1, restored)
        // Restoring from null leaves the current selection as it was.
        second.onRestoreInstanceState(null)
        assertEquals(2, second.selection.size())
    }
}
