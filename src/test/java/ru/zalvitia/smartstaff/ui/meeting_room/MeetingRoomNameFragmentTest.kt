package ru.zalvitia.smartstaff.ui.meeting_room

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.ActivityScreen
import kotlinx.coroutines.runBlocking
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
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J34: the meeting room name screen opened by its route. */
@RunWith(RobolectricTestRunner::class)
class MeetingRoomNameFragmentTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        server.shutdown()
    }

    @Test(timeout = 60_000)
    fun theTypedRoomIsEnteredTrimmedForTheSignedInUser() {
        useLocalApi(server)
        server.answer("""{"id":"me","name":"Ivanov Ivan","email":"i@co.test","imageURL":null}""")
        runBlocking { ProfileRepository.setCellPhone("") } // caches the signed-in user the server returns
        val applied = mutableListOf<Command>()
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { applied += commands }
        })
        applied.clear() // commands left pending by earlier tests arrive first
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        val fragment = Screens.MeetingRoomNameScreen().createFragment(activity.supportFragmentManager.fragmentFactory)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        awaitOnMain { view.findViewById<View>(R.id.contentLayout).takeIf { it.visibility == View.VISIBLE } }
        view.findViewById<EditText>(R.id.roomNameEditText).setText("  A1 ")
        applied.clear()
        view.findViewById<View>(R.id.enterButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val room = ((applied.single() as Forward).screen as ActivityScreen).createIntent(activity)
        assertEquals("https://meet.smartstaff.local/A1", room.dataString)
    }
}
