/*
 * Opens the meeting room name screen with a MockWebServer standing in for the portal API. It
 * checks that entering a room forwards to an activity screen whose intent data is that room's
 * address. The signed-in user is fetched and cached first through ProfileRepository. The recorded
 * routes are cleared just before the click, so the one route left is the one the entry produced.
 */
package ru.zalvitia.smartstaff.ui.meeting_room

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.ActivityScreen
import kotlinx.coroutines.runBlocking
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
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes

/** The meeting room name screen opened by its route. */
@RunWith(AppTestRunner::class)
class MeetingRoomNameFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
    }

    @Test(timeout = 60_000)
    fun theTypedRoomIsEnteredTrimmedForTheSignedInUser() {
        useLocalApi(server)
        server.answer("""{"id":"me","name":"Ivanov Ivan","email":"i@co.test","imageURL":null}""")
        runBlocking { ProfileRepository.setCellPhone("") } // caches the signed-in user the server returns
        val applied = recordRoutes()
        val fragment = openScreen(Screens.MeetingRoomNameScreen())
        val view = fragment.requireView()

        // Typing waits until the content layout is visible.
        awaitOnMain { view.findViewById<View>(R.id.contentLayout).takeIf { it.visibility == View.VISIBLE } }
        view.findViewById<EditText>(R.id.roomNameEditText).setText("  A1 ")
        // Routes recorded while the screen opened are dropped, so single() sees only the click's
        // route.
        applied.clear()
        view.findViewById<View>(R.id.enterButton).performClick()
        // Idling runs the navigation the click posted before the routes are read.
        shadowOf(Looper.getMainLooper()).idle()
        val room = ((applied.single() as Forward).screen as ActivityScreen).createIntent(fragment.requireActivity())
        // The text "  A1 " is trimmed to A1, which is appended to the meeting base address.
        assertEquals("https://meet.smartstaff.local/A1", room.dataString)
    }
}
