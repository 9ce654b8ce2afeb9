/*
 * Checks the chat list against a fake chat server that each test seeds with subscription records
 * built by group. Every test sets the subscriptions, then starts the server, then logs in, and
 * only after that reads topics or opens a screen. The ordering test reads the interactor's topic
 * flow directly. The other two open fragments with openScreen, capture the routes the shared
 * router receives through recordRoutes, drive the fragments, and check those routes. After each
 * test the server is stopped and the navigator is removed from the shared router holder.
 */
package ru.zalvitia.smartstaff.ui.chat.topics

import android.os.Looper
import android.view.View
import app.navigation.RouterHolder
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicsUniversalFlowInteractor
import ru.zalvitia.smartstaff.interactors.chat.models.AccessControlEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatTestServer
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.TopicDetailsFragment
import ru.zalvitia.smartstaff.ui.chat.topic_search.TopicSearchFragment
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.shownTexts

/**
 * The chat list's order, and a chat deleted from its details goes back to the list, which deletes it; a search
 * that finds nothing says so, and a chat found by the list's search closes the search (once), so that the list, shown
 * again, opens it.
 */
@RunWith(AppTestRunner::class)
class TopicsFragmentTest {

    /**
     * JUnit builds a new instance for every test method, so each test starts with its own fake
     * server and an empty subscription list.
     */
    private val chat = ChatTestServer()

    @After
    fun tearDown() {
        // RouterHolder.routerState is reached statically and is shared by all tests, so the
        // navigator that opening a screen set must be cleared here.
        RouterHolder.routerState.removeNavigator()
        chat.stop()
    }

    /**
     * Builds one subscription record: topic becomes both the id and the public name, touched
     * supplies the hour and minute of the touch time, and pinned becomes private.starred. For
     * example, group("grpPinned", "08:00", pinned = true) yields fn "grpPinned" with starred true.
     */
    private fun group(topic: String, touched: String, pinned: Boolean = false) =
        """{"topic":"$topic","touched":"2026-01-01T$touched:00.000Z","acs":{"mode":"JRWPASDO"},"seq":1,"read":1,""" +
            """"public":{"fn":"$topic"},"private":{"starred":$pinned}}"""

    @Test(timeout = 60_000)
    fun chatsAreListedPinnedFirstThenNewestFirst() {
        // The pinned topic has the earliest touch time, so sorting by time alone would put it
        // last; the expected order therefore shows pinning outranks recency.
        chat.subscriptions = listOf(group("grpOld", "09:00"), group("grpNew", "11:00"), group("grpPinned", "08:00", pinned = true))
        chat.start()
        chat.logIn()

        // first { it.size == 3 } skips any partial emissions while subscriptions arrive and blocks
        // the test thread until all three topics are in.
        val topics = runBlocking { ChatTopicsUniversalFlowInteractor().getTopicsFlow(StaffForTopicRepository()).first { it.size == 3 } }

        assertEquals(listOf("grpPinned", "grpNew", "grpOld"), topics.map { it.topic.topic })
    }

    @Test(timeout = 60_000)
    fun chatDeletedFromItsDetailsGoesBackToTheChatList() {
        chat.subscriptions = listOf(group("grpTeam", "10:00"))
        chat.start()
        chat.logIn()
        val preview = ToolbarPreviewPresentationModel(topicFn = "grpTeam", isOnline = false)
        val details = openScreen(Screens.TopicDetailsScreen("grpTeam", preview, AccessControlEntity("JRWPASDO"))) as TopicDetailsFragment
        var deleted: String? = null
        // Captures the result the details screen posts on its parent fragment manager under this
        // key, taking the deleted topic's id from the TOPIC_PARAM_KEY entry.
        details.parentFragmentManager.setFragmentResultListener("DELETE_TOPIC_KEY", details.requireActivity()) { _, result ->
            deleted = result.getString("TOPIC_PARAM_KEY")
        }
        // Routes are recorded only from here, so the list holds nothing but what the deletion
        // triggers.
        val routes = recordRoutes()

        // Calls the dialog's button callback directly instead of tapping a shown dialog.
        details.onClickBtnDialog(1000, null)
        // Running the main looper until idle delivers the posted fragment result and the
        // navigation before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("grpTeam", deleted)
        // single() also fails if the deletion sent more than one route.
        assertEquals(Screens.TABS_SCREEN_KEY, (routes.single() as BackTo).screen?.screenKey)
    }

    @Test(timeout = 60_000)
    fun chatFoundBySearchClosesTheSearchForTheListToOpenIt() {
        chat.subscriptions = listOf(group("grpTeam", "10:00"))
        chat.start()
        chat.logIn()
        val list = openScreen(FragmentScreen { TopicsFragment.newInstance() }) as TopicsFragment
        val routes = recordRoutes()
        // Fires the search menu item as if it were tapped.
        list.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_search, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The search fragment is built from the screen carried by the single Forward route and
        // opened by hand.
        val search = openScreen((routes.single() as Forward).screen as FragmentScreen) as TopicSearchFragment
        // Cleared so the Back count below covers only what the search screen sends.
        routes.clear()

        // a query that finds nothing says so
        search.onQueryChanged("Nobody")
        val nothing = search.requireView().findViewById<View>(R.id.emptyLayout)
        // awaitOnMain keeps retrying until the lambda returns non-null; takeIf turns an empty text
        // list into null, so the wait lasts until the empty layout shows text.
        assertEquals(listOf("Ничего не найдено"), awaitOnMain { nothing.shownTexts().takeIf { it.isNotEmpty() } })
        search.onQueryChanged("Team")
        val found = search.requireView().findViewById<RecyclerView>(R.id.topicsRecyclerView)
        // Waits until the first result row has a view holder, then clicks it.
        awaitOnMain { found.findViewHolderForAdapterPosition(0) }.itemView.performClick()

        // once, though the recent list that the choice changes loads the found chats again
        awaitOnMain { routes.filterIsInstance<Back>().takeIf { it.isNotEmpty() } }
        // Waiting for the first Back and then counting exactly one catches a second Back sent by
        // the reload.
        assertEquals(1, routes.filterIsInstance<Back>().size)
    }
}
