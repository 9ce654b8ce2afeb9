/*
 * Drives the password-change screen through its WebView without a network: the test calls the
 * WebView client's page callbacks itself and answers the script evaluation that follows each
 * finished page with a chosen page text. A page that is still asking for a new password must bring
 * no dialog. A page saying the password was changed must bring the success dialog. Since no
 * account is active, dismissing that dialog ends with a Back command in the recorded routes.
 */
package ru.zalvitia.smartstaff.ui.password_change

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Back
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import securestore.FakeAndroidKeyStore

/** The portal's password page opens in the app, and a page reporting the change brings the "changed" dialog. */
@RunWith(AppTestRunner::class)
class PasswordChangeFragmentTest {

    /**
     * Detaches the navigator after the test so the next test's openScreen does not reach this
     * fragment's router.
     */
    @After
    fun detach() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun theChangedPasswordPageBringsTheDialogAndItsCloseLeaves() {
        // Installed before the repositories below are written in this test.
        FakeAndroidKeyStore.install()
        runBlocking {
            PortalsRepository.setAcceptedPortalUrl("https://portal.test")
            MultiAccountRepository.setActiveAccount(null)
        }
        // Taken before the screen opens, so the Back sent after the dialog is dismissed lands in
        // this list.
        val routes = recordRoutes()
        val fragment = openScreen(Screens.PasswordChangeScreen())
        val webView = fragment.requireView().findViewById<WebView>(R.id.passwordChangeWebView)
        val page = shadowOf(webView)
        assertEquals("https://portal.test/expiredpassword", page.lastLoadedUrl)

        // Runs one page load by hand: start, finish, then the answer to the script evaluated on
        // finish. The text is passed JSON-quoted because evaluateJavascript hands back a
        // JSON-encoded value.
        fun pageShows(text: String) {
            page.webViewClient.onPageStarted(webView, page.lastLoadedUrl, null)
            page.webViewClient.onPageFinished(webView, page.lastLoadedUrl)
            page.lastEvaluatedJavascriptCallback.onReceiveValue(text)
            shadowOf(Looper.getMainLooper()).idle()
        }
        pageShows("\"Enter a new password\"")
        // Gives any delayed handling of the first page time to show a dialog, so the null check
        // that follows is not passed only because nothing has happened yet.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())

        pageShows("\"Your password has been changed\"")
        // The success dialog may be posted later, so the test waits for it on the main thread and
        // does not read it at once.
        val dialog = awaitOnMain { ShadowDialog.getLatestDialog() }
        assertEquals(fragment.getString(R.string.password_change_success),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())

        // Signed out already, so closing the dialog leaves every screen.
        dialog.dismiss()
        // Runs the dismiss listener's posted work before the last recorded route is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Back::class.java, routes.last().javaClass)
    }
}
