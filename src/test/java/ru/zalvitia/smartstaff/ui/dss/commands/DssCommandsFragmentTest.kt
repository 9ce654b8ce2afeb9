package ru.zalvitia.smartstaff.ui.dss.commands

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.dss.commands.adapters.DssAdapter
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.rows

/**
 * The DSS console opened by its route. INIT passes the SDK's start-up checks (root certificate, native library)
 * and shows its security warning; after "Yes" the SDK is initialized. The storage holds no user, so the commands that
 * need one say so, a task too, which starts the SDK only while it is down; creating a user asks the DSS service (at the
 * address the code names, trusted through the shipped root) for its policy, and the crypto provider, which has no
 * licence, then refuses.
 */
@RunWith(AppTestRunner::class)
class DssCommandsFragmentTest {

    /** The DSS service at dsstest.example:4430 (the tests' hosts file), its certificate issued by the shipped root. */
    private val dss = MockWebServer().apply {
        val folder = File("../stubs/certs")
        val root = HeldCertificate.decode(File(folder, "ca.crt").readText() + File(folder, "ca-key.pem").readText())
        val held = HeldCertificate.Builder().addSubjectAlternativeName("dsstest.example").signedBy(root).build()
        useHttps(HandshakeCertificates.Builder().heldCertificate(held, root.certificate).build().sslSocketFactory(), false)
        enqueue(MockResponse().setBody(File("../stubs/dss/data/policy.json").readText()))
        start(InetAddress.getByName("dsstest.example"), 4430)
    }

    @After
    fun stopServer() = dss.shutdown()

    @Test(timeout = 90_000)
    fun initAfterTheWarningThenCreatingAUserIsRefusedByTheCryptoProvider() {
        val fragment = openScreen(Screens.DssCommandsScreen())
        val activity = fragment.requireActivity()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.dssRecyclerView)
        fun command(name: String) = awaitOnMain {
            list.scrollToPosition((list.adapter as DssAdapter).currentList.indexOfFirst { it.name == name })
            list.rows().mapNotNull { it.findViewById<TextView>(R.id.secondText) }.firstOrNull { it.text.toString() == name }
        }
        var shown = ""
        fun snackbar(startingWith: String) = awaitOnMain {
            activity.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()?.takeIf { it.startsWith(startingWith) && it != shown }
        }.also { shown = it }
        /** The SDK's screen that the SDK started from the app's context, as Android would open it. */
        fun <T : Activity> sdkScreen(type: Class<T>): T {
            val intent = awaitOnMain { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            assertEquals(type.name, intent.component?.className)
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        command(DssCmd.INIT.cmd).performClick()
        val warnings = sdkScreen(ru.zaltevio.mydss.sdk.ui.__ui_activities_DSSSecurityWarningsActivity::class.java)
        val warning = awaitOnMain {
            (warnings.supportFragmentManager.findFragmentByTag("dialog_security_warning_fragment_tag") as DialogFragment?)?.dialog
        }
        warning.findViewById<View>(R.id.dsssdk_button_yes).performClick()
        snackbar(activity.getString(R.string.dss_msg_mydss_initialized))

        command(DssCmd.LIST_STORAGE.cmd).performClick()
        assertEquals(activity.getString(R.string.dss_msg_users_received, "[]"), snackbar(activity.getString(R.string.dss_msg_users_received, "")))

        command(DssCmd.ACCEPT_ACCOUNT_CHANGES.cmd).performClick()
        assertTrue(snackbar(activity.getString(R.string.dss_msg_user_not_accepted)).contains("UserNotFound"))
        // a task inits the SDK only while it is down (a second start is refused), then looks for the user
        command(Cmd.CONFIRM_OPERATION_TASK.cmd).performClick()
        assertTrue(snackbar(activity.getString(R.string.dss_msg_operation_declined)).contains("UserNotFound"))

        command(DssCmd.CREATE_DSS_USER_WITH_APPROVAL.cmd).performClick()
        val dialog = awaitOnMain { fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog }
        dialog.findViewById<EditText>(R.id.userIdEditText).setText("dss-user-1")
        dialog.findViewById<View>(R.id.okButton).performClick()
        sdkScreen(ru.zaltevio.mydss.sdk.ui.__ui_activities_DSSRegistrationActivity::class.java)
        val refused = snackbar(activity.getString(R.string.dss_msg_user_not_created))
        assertEquals("/api/policy", dss.takeRequest().path)
        assertTrue(refused, refused.contains("type: 37"))
    }
}
