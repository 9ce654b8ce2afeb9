/*
 * Shows the SUDIR onboarding dialog with its onboarding reset to unseen, an active SUDIR-enabled
 * account, and both the main and auth APIs pointed at the mock server. The server answers one
 * settings call with an oAuth block. The try button must request /settings, start an activity on
 * the loginURL and leave the onboarding marked seen. The service-list button must forward to the
 * SUDIR services screen and remove the dialog.
 */
package ru.zalvitia.smartstaff.ui.onboardings.sudir_auth

import account.AccountModel
import android.view.View
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.di.api.SmartStaffAuthApiProvider
import ru.zalvitia.smartstaff.interactors.onboardings.OnboardingsInteractor
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.repositories.OnboardingsRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.useLocalApi

/** The SUDIR onboarding sheet opened by its route. */
@RunWith(AppTestRunner::class)
class SudirAuthOnboardingFragmentTest {

    /**
     * Started and shut down around each test, and shared by the main API and the auth API.
     */
    @get:Rule val server = MockWebServer()

    @After
    fun detach() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun theSheetMarksItselfSeenLogsInWithThePortalsSudirUrlAndOpensTheServiceList() {
        useLocalApi(server)
        // The auth API is built on the mock server's root url, so the settings call lands on the
        // same server.
        SmartStaffAuthApiProvider.primaryAuthApi = SmartStaffAuthApiProvider.createSmartStaffAuthApi(server.url("/").toString(), false)
        MultiAccountRepository.activeAccount = AccountModel(id = 1, active = true, sudirEnabled = true)
        // Saves the SUDIR onboarding as unseen, so the try button can be seen to mark it. single()
        // fails unless exactly one SUDIR entry exists.
        runBlocking { OnboardingsRepository.saveOnboarding(OnboardingsInteractor.getOnboardings().single { it.onboardingId == OnboardingId.SUDIR_AUTH }.copy(isShowed = false)) }
        // The only queued answer. Its loginURL is the one the started activity must carry.
        server.enqueue(MockResponse().setBody(
            """{"oAuth":{"loginButtonTitle":"SUDIR","logoutURL":"https://sudir.test/out","loginURL":"https://sudir.test/login","enabled":true}}"""))
        val routes = recordRoutes()
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        val sheet = Screens.SudirAuthScreen().createDialog(activity.supportFragmentManager.fragmentFactory)
        sheet.show(activity.supportFragmentManager, "sudir")
        // Waits until the dialog's view exists before its buttons are used.
        awaitOnMain { sheet.view }

        sheet.requireView().findViewById<View>(R.id.buttonTryService).performClick()
        // nextStartedActivity stays null until an activity is started, so the wait ends at the
        // launch.
        val login = awaitOnMain { shadowOf(activity).nextStartedActivity }
        assertEquals("https://sudir.test/login", login.dataString)
        // takeRequest returns the earliest request, which must be the settings call.
        assertEquals("/settings", server.takeRequest().path)
        // Read back through the interactor, the SUDIR entry is now marked as seen.
        assertEquals(true, runBlocking { OnboardingsInteractor.getOnboardings() }.single { it.onboardingId == OnboardingId.SUDIR_AUTH }.isShowed)

        // Cleared so that the single route left comes from the service-list button.
        routes.clear()
        sheet.requireView().findViewById<View>(R.id.buttonServiceList).performClick()
        awaitOnMain { routes.singleOrNull() }
        assertEquals(Screens.SudirServicesScreen().screenKey, (routes.single() as Forward).screen.screenKey)
        // After forwarding, the dialog is no longer added to the fragment manager.
        assertFalse(sheet.isAdded)
    }
}
