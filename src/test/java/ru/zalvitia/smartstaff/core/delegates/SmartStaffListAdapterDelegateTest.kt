/*
 * Shows that the list adapter delegate cancels a next-page load once its fragment is destroyed.
 * PagedFragment shows two rows with a page size of two, so binding them asks for the next portion.
 * The portion handler marks started, then suspends until cancelled and marks stopped on the way
 * out. The test waits for started, destroys the activity and expects stopped within five seconds.
 */
package ru.zalvitia.smartstaff.core.delegates

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.AppTestRunner

@RunWith(AppTestRunner::class)
class SmartStaffListAdapterDelegateTest {

    /** A paged list of pages of two whose next page never arrives. */
    class PagedFragment : Fragment() {
        val started = CompletableDeferred<Unit>()
        val stopped = CompletableDeferred<Unit>()
        /**
         * The adapter is obtained by property delegation. Its view binding only wraps the inflated
         * root view, and onBind does nothing.
         */
        private val adapter by SmartStaffListAdapterDelegate<String>().apply {
            setPageSize(2)
            setPrefetchDistance(1)
            setOnPortionRequired { _, _ ->
                started.complete(Unit)
                // finally runs on cancellation, so stopped completes only when the load's
                // coroutine is cancelled.
                try { awaitCancellation() } finally { stopped.complete(Unit) }
            }
            registerViewHolder(layoutRes = android.R.layout.simple_list_item_1, binder = { ViewBinding { it } }, onBind = { _, _, _, _ -> })
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            RecyclerView(inflater.context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@PagedFragment.adapter.apply { submitList(listOf("a", "b")) }
            }
    }

    @Test
    fun destroyedFragmentCancelsThePortionLoadStillRunning() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = PagedFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView() as RecyclerView
        // Measured and laid out by hand so that the RecyclerView binds both rows before the wait.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 1000)
        // the last row's bind asks for the next page
        val deadline = System.currentTimeMillis() + 5000
        // Idles the main looper in real-time steps for up to five seconds, until the load starts.
        while (!fragment.started.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(fragment.started.isCompleted)

        controller.destroy()
        // If the load is never cancelled, withTimeout throws after five seconds and the test
        // fails.
        runBlocking { withTimeout(5000) { fragment.stopped.await() } }
    }
}
