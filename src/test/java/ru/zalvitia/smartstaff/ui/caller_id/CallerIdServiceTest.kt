/*
 * Sets up everything the screening service checks before showing a card: the phone-state
 * permission, the overlay permission, the call-screening role and the caller-ID setting. It also
 * queues the employee search answer on a local mock server. It then screens an incoming call and
 * waits for an overlay view in the window manager. It checks the view's texts and the search
 * request, and that the call was not disallowed. Finally it moves the phone off-hook and waits for
 * the overlay to go.
 */
package ru.zalvitia.smartstaff.ui.caller_id

import android.Manifest
import android.app.role.RoleManager
import android.net.Uri
import android.telecom.Call
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.widget.TextView
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.CallDetailsBuilder
import org.robolectric.shadows.ShadowCallScreeningService
import org.robolectric.shadows.ShadowRoleManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.SettingsRepository
import ru.zalvitia.smartstaff.useLocalApi

/**
 * With caller ID on and allowed, a screened incoming call from a colleague's cell shows their
 * card over it until the call is answered or ends.
 */
@RunWith(AppTestRunner::class)
class CallerIdServiceTest {

    /**
     * As a JUnit rule, the mock server is started before each test and shut down after it.
     */
    @get:Rule val server = MockWebServer()

    @Test(timeout = 60_000)
    fun incomingCallFromAColleagueShowsTheirCard() {
        useLocalApi(server)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        ShadowSettings.setCanDrawOverlays(true)
        Shadow.extract<ShadowRoleManager>(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        SettingsRepository.enableCallerId(true)
        // The answer is queued before the call is screened, so the lookup that onScreenCall starts
        // finds it waiting.
        server.answer("""[{"id":"e1","name":"Anna Smirnova","position":"QA lead","cellPhone":"+79991234567"}]""")

        val service = Robolectric.buildService(CallerIdService::class.java).create().get()
        service.onScreenCall(
            CallDetailsBuilder.newBuilder()
                .setCallDirection(Call.Details.DIRECTION_INCOMING)
                .setHandle(Uri.parse("tel:+79991234567"))
                .build()
        )

        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java))
        // The card appears asynchronously, so the test polls until the window manager holds a
        // view.
        val card = awaitOnMain { windows.views.firstOrNull() }
        assertEquals("Anna Smirnova", card.findViewById<TextView>(R.id.callerIdColleagueNameTextView).text.toString())
        assertEquals("QA lead", card.findViewById<TextView>(R.id.callerIdPositionTextView).text.toString())
        // The stored "+79991234567" comes back regrouped with brackets and dashes.
        assertEquals("+7 (999) 123-45-67", card.findViewById<TextView>(R.id.callerIdCellPhoneTextView).text.toString())
        val search = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!
        assertEquals("/v6/employees", search.encodedPath)
        // The search carries only the ten digits after "+7", sent as a like-filter.
        assertEquals("9991234567", search.queryParameter("cellPhone[like]"))
        // The call itself goes through unchanged; answering it takes the card away.
        assertFalse(Shadow.extract<ShadowCallScreeningService>(service).lastRespondToCallInput.get().callResponse.disallowCall)
        // Off-hook is the state of an answered call, and the card must be removed once it is seen.
        shadowOf(service.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        // takeIf turns false into null, so the wait goes on until no view is left.
        awaitOnMain { windows.views.isEmpty().takeIf { it } }
    }
}
