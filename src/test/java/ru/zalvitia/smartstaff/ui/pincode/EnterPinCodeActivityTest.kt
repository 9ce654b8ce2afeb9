/*
 * Drives EnterPinCodeActivity against a local server with one signed-in account and a hashed PIN
 * stored. The logout test answers only POST /logout. It checks the whole path from the exit
 * button, through the confirmation dialog, to LoginActivity, and then checks that the server call
 * carried the account's token and that the account, the active account and the PIN were all
 * cleared. The unlock test answers every request with 404. It enters a wrong PIN, which must bring
 * the attempts alert and leave the lock in place, and then the right one, which must open the app
 * screen and record the entry.
 */
package ru.zalvitia.smartstaff.ui.pincode

import account.AccountModel
import android.view.View
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.utils.PinCodeHashUtils
import ru.zalvitia.smartstaff.customview.pinlockview.PinLockView
import ru.zalvitia.smartstaff.enterPin
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.login.LoginActivity
import ru.zalvitia.smartstaff.useLocalApi

/**
 * Only the saved PIN unlocks and opens the app. Logging out from the lock screen signs out on the server,
 * forgets the account and its PIN, opens login.
 */
@RunWith(AppTestRunner::class)
class EnterPinCodeActivityTest {

    /**
     * Started and shut down around each test by JUnit.
     */
    @get:Rule val server = MockWebServer()

    @Test(timeout = 60_000)
    fun logOutFromTheLockScreenClearsTheAccountAndOpensLogin() {
        useLocalApi(server)
        // The lock screen also loads the user; only the logout is answered.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/logout") MockResponse() else MockResponse().setResponseCode(404)
        }
        runBlocking {
            // Removes accounts left by earlier tests, so an empty list at the end can only come
            // from the logout.
            MultiAccountRepository.getAccountList().forEach { MultiAccountRepository.deleteAccount(it) }
            val account = AccountModel(id = 7, portal = "localhost", active = true, _token = "tok-7".encodeToByteArray())
            MultiAccountRepository.upsertAccount(account)
            MultiAccountRepository.setActiveAccount(account)
        }
        // Only the hash is stored; entry is checked against this hash of "2580".
        PinCodeRepository.savePinCode(PinCodeHashUtils.hash("2580"))

        val intent = Screens.EnterPinCodeScreen().createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(EnterPinCodeActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.exitButton).performClick()
        // Lets the click's posted work add the confirmation dialog fragment before it is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // btnFirst is the dialog's confirming button here; findDialog gives null if no dialog was
        // shown, and !! then fails the test.
        ConfirmationDialog.findDialog(activity.supportFragmentManager)!!.requireView()
            .findViewById<View>(R.id.btnFirst).performClick()

        val next = awaitOnMain { shadowOf(activity).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Skips the other requests until the logout. takeRequest gives null after one second with
        // nothing new, which ends the sequence, and first then throws, so a logout that was never
        // sent fails here.
        val logout = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.first { it.path == "/logout" }
        assertEquals("POST", logout.method)
        // The header carries the token's text as stored on the account, "tok-7".
        assertEquals("tok-7", logout.getHeader("X-CFC-Authorization"))
        assertNull(MultiAccountRepository.activeAccount)
        assertTrue(runBlocking { MultiAccountRepository.getAccountList() }.isEmpty())
        // The stored PIN hash is cleared along with the account.
        assertEquals("", PinCodeRepository.getSavedPinCodeHash())
    }

    @Test(timeout = 60_000)
    fun onlyTheSavedPinUnlocksAndOpensTheApp() {
        useLocalApi(server)
        server.dispatcher = object : Dispatcher() {
            // No answer succeeds, so whatever the unlock does, it does without help from the
            // server.
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
        // The lock screen's requests go out with the signed-in account's token; without one the app opens login.
        runBlocking {
            val account = AccountModel(id = 8, portal = "localhost", active = true, _token = "tok-8".encodeToByteArray())
            MultiAccountRepository.upsertAccount(account)
            MultiAccountRepository.setActiveAccount(account)
        }
        PinCodeRepository.savePinCode(PinCodeHashUtils.hash("2580"))
        // With the last entry time set to 0 and the flag reset, the lock must ask for the PIN.
        PinCodeRepository.savePinCodeTimestamp(0)
        PinCodeRepository.isEnteredPinCode = false
        val intent = Screens.EnterPinCodeScreen().createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(EnterPinCodeActivity::class.java, intent).setup().get()
        val keys = activity.findViewById<PinLockView>(R.id.pinLockView)

        // One wrong entry; the alert text must be the plural string for the count 2.
        keys.enterPin("0852")
        val alert = awaitOnMain { activity.supportFragmentManager.findFragmentByTag("AlertDialog") as AlertDialog? }
        assertEquals(activity.resources.getQuantityString(R.plurals.pincode_attempt_count, 2, 2), alert.argumentMessage)
        // A wrong PIN must leave the lock in place and open nothing.
        assertTrue(PinCodeRepository.isNeedEnteredPinCode())
        assertNull(shadowOf(activity).nextStartedActivity)

        keys.enterPin("2580")
        val next = awaitOnMain { shadowOf(activity).nextStartedActivity }
        // The expected class is read from AppScreen's own intent, so this check follows whatever
        // activity that screen names.
        val app = Screens.AppScreen().createIntent(RuntimeEnvironment.getApplication())
        assertEquals(app.component!!.className, next.component!!.className)
        assertFalse(PinCodeRepository.isNeedEnteredPinCode())
        // Clears only the in-memory flag, so the check below rests on the stored entry time alone.
        PinCodeRepository.isEnteredPinCode = false
        // The entry time is stored, so the PIN is not asked for again within the timeout.
        assertFalse(PinCodeRepository.isNeedEnteredPinCode())
    }
}
