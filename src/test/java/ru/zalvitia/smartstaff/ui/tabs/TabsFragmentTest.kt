package ru.zalvitia.smartstaff.ui.tabs

import androidx.fragment.app.Fragment
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.androidx.FragmentScreen
import features.FeatureToggles
import kotlinx.coroutines.runBlocking
import navigator.AppNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTestServer
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.ui.tap

/** The chat tab's badge counts the messages the user has not read in the chats that the chat server lists. */
@RunWith(AppTestRunner::class)
class TabsFragmentTest {

    private val chat = ChatTestServer()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        chat.stop()
    }

    private fun subscription(topic: String, seq: Int, read: Int) =
        """{"topic":"$topic","touched":"2026-01-01T10:00:00.000Z","acs":{"mode":"JRWPS"},"seq":$seq,"read":$read}"""

    @Test(timeout = 60_000)
    fun chatTabBadgeShowsTheUnreadMessagesOfAllChats() {
        chat.subscriptions = listOf(subscription("grpTeam", 10, 7), subscription("usrAnna", 4, 2), subscription("grpNews", 6, 6))
        chat.start()
        chat.logIn()
        val tabs = openScreen(Screens.TabsScreen(isChatEnabled = FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT))) as TabsFragment
        // The app activity binds the tabs once its welcome ends.
        tabs.onAnimationEnded()

        // The chat caches its topics and the user's read marks after the login; the count follows the cache.
        val badge = awaitOnMain { tabs.getBottomNavigationView().getBadge(R.id.chat)?.takeIf { it.number == 5 } }
        assertTrue(badge.isVisible)

        // A screen opened over the tabs and closed again: the tabs, shown again by the back, follow the count again
        // (a chat read meanwhile leaves 2 unread), on the tab that was shown before.
        recordRoutes() // drops commands that earlier tests left pending
        // Each tab shows its name, and a finger on a name opens its tab.
        val names = listOf(R.string.tabs_profile, R.string.tabs_colleagues, R.string.tabs_chat, R.string.tabs_settings).map(tabs::getString)
        assertEquals(names, tabs.getBottomNavigationView().shownTexts())
        tabs.getBottomNavigationView().findTextView(names[3])!!.tap()
        RouterHolder.routerState.setNavigator(AppNavigator(tabs.requireActivity(), android.R.id.content))
        RouterHolder.router.navigateTo(FragmentScreen { Fragment() })
        RouterHolder.router.exit()
        runBlocking { ChatSubscriptionRepository.updateReadInCache("grpTeam", 10) }
        awaitOnMain { tabs.view?.let { tabs.getBottomNavigationView().getBadge(R.id.chat) }?.takeIf { it.number == 2 } }
        // ...and still show the tab that was shown before the screen opened.
        assertEquals(R.id.settings, tabs.getBottomNavigationView().selectedItemId)
        assertEquals(false, tabs.childFragmentManager.findFragmentByTag("settings")!!.isHidden)
    }
}
