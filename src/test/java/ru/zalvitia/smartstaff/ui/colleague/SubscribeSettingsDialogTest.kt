/*
 * Subscribes to a colleague's birthday from the card's toolbar menu against a MockWebServer. The
 * handler records every /subscribe body and serves the e7 card; other paths get an empty data
 * list. The test waits for the subscribe item to appear and triggers it. It then finds the sheet
 * in the card's child fragment manager, checks that its choices are on screen, picks the birthday
 * and submits. Finally it waits for the posted body and for a Forward to the success screen.
 */
package ru.zalvitia.smartstaff.ui.colleague

import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import java.util.Collections
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.colleague.dialogs.SubscribeSettingsDialog
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.useLocalApi

/** Subscribing to a colleague's birthday from their card's menu. */
@RunWith(AppTestRunner::class)
class SubscribeSettingsDialogTest {

    @get:Rule
    val server = MockWebServer()
    /**
     * Synchronized because bodies are added on the server's thread and read on the test's.
     */
    private val bodies: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
    }

    @Test(timeout = 60_000)
    fun theSheetShowsItsChoicesAndSubscribes() {
        server.answerEach { request ->
            when (request.requestUrl!!.encodedPath) {
                "/v5/employees/e7" -> """{"isError":false,"data":{"id":"e7","name":"Petrov Petr","position":"Analyst",
                    "birthDayFormatted":"7 июня"}}"""
                "/subscribe" -> """{"error":false,"description":""}""".also { bodies += request.body.readUtf8() }
                else -> """{"isError":false,"data":[]}"""
            }
        }
        useLocalApi(server)
        val applied = recordRoutes()
        val fragment = openScreen(Screens.ColleagueScreen("e7"))
        val toolbar = fragment.requireView().findViewById<Toolbar>(R.id.colleagueToolbar)
        // Waits until the item exists and is visible, which the card may only allow after its data
        // has loaded.
        awaitOnMain { toolbar.menu.findItem(R.id.subscribeItem)?.takeIf { it.isVisible } }
        toolbar.menu.performIdentifierAction(R.id.subscribeItem, 0)
        shadowOf(Looper.getMainLooper()).idle()

        // The sheet is looked up by its TAG in the card's child fragment manager, not the
        // activity's.
        val sheet = awaitOnMain { fragment.childFragmentManager.findFragmentByTag(SubscribeSettingsDialog.TAG) }.requireView()
        // every choice and the button lie within the sheet that shows them
        for (id in listOf(R.id.llSubscribeBirthday, R.id.llSubscribeHrEvents, R.id.subscribeButton)) {
            // getGlobalVisibleRect returns true only if some part of the view is visible on
            // screen.
            assertTrue(sheet.findViewById<View>(id).getGlobalVisibleRect(Rect()))
        }
        sheet.findViewById<View>(R.id.llSubscribeBirthday).performClick()
        sheet.findViewById<View>(R.id.subscribeButton).performClick()

        // Waits for a posted body that names e7 as SubscribeID and also holds the ДР value.
        awaitOnMain { bodies.firstOrNull { "\"SubscribeID\":\"e7\"" in it && "ДР" in it } }
        // Matches the success screen by the SuccessfulSubscribe fragment of its screen key.
        awaitOnMain { applied.filterIsInstance<Forward>().firstOrNull { it.screen.screenKey.contains("SuccessfulSubscribe") } }
    }
}
