package ru.zalvitia.smartstaff.ui.my_tasks

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J35: the tasks list opened by its route. */
@RunWith(RobolectricTestRunner::class)
class TasksFragmentTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        server.shutdown()
    }

    private fun task(id: String, done: Boolean, title: String) = """{"id":"$id","date":"2026-12-01T10:00:00",
        "number":"N-$id","done":$done,"title":"$title","subtitle":"s","isCritical":false,
        "author":{"id":"a","name":"Anna"},"type":{"id":"t","name":"Holiday"},"baseType":"holiday",
        "stage":{"id":"st","name":"Stage"},"status":{"id":"1","name":"Open","type":"neutral"},
        "image":{},"document":{"id":"d$id","status":{"id":"1","name":"Open","type":"neutral"}},
        "deeplinkUrl":"smartstaff://open?type=holidaysForApproving&id=d$id&domain=localhost"}"""

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The rows of the pager's page [page]. */
    private fun ViewPager2.rows(page: Int): List<View> {
        val pageList = (getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)?.itemView as? RecyclerView
        return pageList?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()
    }

    @Test(timeout = 60_000)
    fun tasksShowOnActiveAndFinishedTabsFilterBySearchAndOpenTheirDetail() {
        useLocalApi(server)
        server.answer("[${task("1", false, "Vacation request")},${task("2", true, "Sign order")}]")
        val applied = mutableListOf<Command>()
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { applied += commands }
        })
        applied.clear() // commands left pending by earlier tests arrive first
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        val fragment = Screens.TasksScreen().createFragment(activity.supportFragmentManager.fragmentFactory)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.viewPager)

        val active = awaitOnMain { pager.rows(0).firstOrNull { "Vacation request" in it.texts() } }
        assertEquals("/v5/tasks", server.takeRequest().path)
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf(activity.getString(R.string.my_tasks_active), activity.getString(R.string.my_tasks_completed)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        pager.currentItem = 1
        awaitOnMain { pager.rows(1).firstOrNull { "Sign order" in it.texts() } }

        (fragment as TasksFragment).onQueryChanged("vacation")
        shadowOf(Looper.getMainLooper()).idle()
        awaitOnMain { pager.rows(1).singleOrNull()?.takeIf { it.texts().isEmpty() } }

        applied.clear()
        active.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val detail = ((applied.single() as Forward).screen as FragmentScreen).createFragment(activity.supportFragmentManager.fragmentFactory)
        assertEquals("d1", detail.requireArguments().getString("document_id"))
    }
}
