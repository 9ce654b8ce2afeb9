/*
 * Opens the tasks screen with two tasks from a mock server, one not done and one done. It checks
 * that each task lands on its own pager page, that a touch on the status chip opens the task's
 * document, and that the two tab titles read active and completed. It also checks that a search
 * leaves the finished page with one row that has no text. Rows are read through the ViewPager2's
 * internal RecyclerView, whose items are themselves RecyclerViews. Routes are recorded before the
 * screen opens and cleared just before the touch, so the one route left comes from the touch.
 */
package ru.zalvitia.smartstaff.ui.my_tasks

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.texts

/** The tasks list opened by its route. */
@RunWith(AppTestRunner::class)
class TasksFragmentTest {

    /**
     * Started and shut down around each test. useLocalApi directs the screen's requests to it.
     */
    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
    }

    /**
     * Builds one task's JSON from its id, done flag and title. The id feeds the number "N-id", the
     * document id "d"+id and the deeplink's id, so task "1" must open document "d1". The test
     * expects the not-done task on page 0 and the done task on page 1.
     */
    private fun task(id: String, done: Boolean, title: String) = """{"id":"$id","date":"2026-12-01T10:00:00",
        "number":"N-$id","done":$done,"title":"$title","subtitle":"s","isCritical":false,
        "author":{"id":"a","name":"Anna"},"type":{"id":"t","name":"Holiday"},"baseType":"holiday",
        "stage":{"id":"st","name":"Stage"},"status":{"id":"1","name":"Open","type":"neutral"},
        "image":{},"document":{"id":"d$id","status":{"id":"1","name":"Open","type":"neutral"}},
        "deeplinkUrl":"smartstaff://open?type=holidaysForApproving&id=d$id&domain=localhost"}"""

    /** The rows of the pager's page [page]. */
    private fun ViewPager2.rows(page: Int): List<View> {
        // Child 0 of a ViewPager2 is its inner RecyclerView. A page that is not bound yet has no
        // view holder, so the chain gives null.
        val pageList = (getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)?.itemView as? RecyclerView
        // Only the rows attached as children are returned. An unbound page gives an empty list, so
        // callers inside awaitOnMain keep polling.
        return pageList?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()
    }

    @Test(timeout = 60_000)
    fun tasksShowOnActiveAndFinishedTabsFilterBySearchAndOpenTheirDetail() {
        useLocalApi(server)
        // One JSON array holds both tasks: "1" not done and "2" done.
        server.answer("[${task("1", false, "Vacation request")},${task("2", true, "Sign order")}]")
        val applied = recordRoutes()
        val fragment = openScreen(Screens.TasksScreen())
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.viewPager)

        val active = awaitOnMain { pager.rows(0).firstOrNull { "Vacation request" in it.texts() } }
        // The first request the server received must be the tasks list on its v5 path.
        assertEquals("/v5/tasks", server.takeRequest().path)
        // a finger on the status chip, which lies over the row's texts, opens the task as a tap elsewhere on the row does
        applied.clear()
        val chip = active.findViewById<View>(R.id.status_chip)
        // Both positions are window coordinates. Their difference is the chip's offset inside the
        // row, and half the chip's size puts the touch at its centre. For example, a chip at x=300
        // in a row at x=20 with width 40 gives 300-20+20=300 in row coordinates.
        val (at, row) = IntArray(2).also(chip::getLocationInWindow) to IntArray(2).also(active::getLocationInWindow)
        // DOWN then UP at the same point, both at time 0, make a tap. It is dispatched to the row,
        // so the row's own touch handling decides what the chip receives.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            active.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] - row[0] + chip.width / 2f, at[1] - row[1] + chip.height / 2f, 0))
        }
        // Idling the main looper lets the click's route be applied before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the touch produced no route or more than one. The route must be a
        // Forward to a FragmentScreen, whose fragment is built with the host's factory to read its
        // arguments.
        val detail = ((applied.single() as Forward).screen as FragmentScreen).createFragment(fragment.parentFragmentManager.fragmentFactory)
        // The "document_id" argument comes from the task's document id, "d1" for task "1".
        assertEquals("d1", detail.requireArguments().getString("document_id"))
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The tab titles must be the active string then the completed string, in that order, with
        // no other tab.
        assertEquals(listOf(fragment.getString(R.string.my_tasks_active), fragment.getString(R.string.my_tasks_completed)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Switching to page 1 binds the finished page so that its rows can be read.
        pager.currentItem = 1
        awaitOnMain { pager.rows(1).firstOrNull { "Sign order" in it.texts() } }

        (fragment as TasksFragment).onQueryChanged("vacation")
        shadowOf(Looper.getMainLooper()).idle()
        // The query matches only the active task. The finished page must end with exactly one row,
        // and that row must have no text at all.
        awaitOnMain { pager.rows(1).singleOrNull()?.takeIf { it.texts().isEmpty() } }
    }
}
