/*
 * Builds the chat onboarding dialog from its screen through the host activity's fragment factory
 * and shows it. It checks that the dialog's texts read the title, the content and the try label in
 * that order, and that the try button forwards to the tabs screen opened on "chat".
 */
package ru.zalvitia.smartstaff.ui.onboardings.chat

import android.widget.TextView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.texts
import securestore.FakeAndroidKeyStore

/** The chat onboarding sheet (from the features list) tells what it is, and its button opens the chat tab. */
@RunWith(AppTestRunner::class)
class ChatOnboardingFragmentTest {

    @After
    fun detach() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun theSheetShowsTheChatAndItsButtonOpensTheChatTab() {
        FakeAndroidKeyStore.install()
        val routes = recordRoutes()
        // Route recording starts before the host activity is created.
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        val sheet = Screens.ChatOnboardingScreen().createDialog(activity.supportFragmentManager.fragmentFactory)
        sheet.show(activity.supportFragmentManager, "chat")
        // sheet.view stays null until the dialog's view is created, so the wait ends once it
        // exists.
        val view = awaitOnMain { sheet.view }

        assertEquals(listOf(activity.getString(R.string.onboarding_chat_title), activity.getString(R.string.onboarding_chat_content),
            activity.getString(R.string.onboarding_sudir_auth_try)), view.texts())
        view.findViewById<TextView>(R.id.buttonTryService).performClick()
        // Other routes may be recorded as well. Only the single Forward is checked, by screenKey,
        // against Screens.TabsScreen("chat", true).
        awaitOnMain { routes.singleOrNull { it is Forward } }
        assertEquals(Screens.TabsScreen("chat", true).screenKey, (routes.single { it is Forward } as Forward).screen.screenKey)
    }
}
