package ru.zalvitia.smartstaff.ui.dss.commands

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen

/** J68: the DSS console opened by its route; the SDK's own start-up checks refuse this machine. */
@RunWith(AppTestRunner::class)
class DssCommandsFragmentTest {

    @Test(timeout = 60_000)
    fun initIsRefusedByTheSdkAndCommandsBeforeInitAreRefusedToo() {
        val fragment = openScreen(Screens.DssCommandsScreen())
        val activity = fragment.requireActivity()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.dssRecyclerView)
        fun command(name: String) = awaitOnMain {
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.secondText) }
                .firstOrNull { it.text.toString() == name }
        }
        fun snackbar(startingWith: String) = awaitOnMain {
            activity.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()?.takeIf { it.startsWith(startingWith) }
        }

        command(DssCmd.INIT.cmd).performClick()
        snackbar(activity.getString(R.string.dss_msg_mydss_not_initialized))

        command(DssCmd.ACCEPT_ACCOUNT_CHANGES.cmd).performClick()
        val refused = snackbar(activity.getString(R.string.dss_msg_user_not_accepted))
        assertTrue(refused, refused.contains("MyDssNotInitialized"))
    }
}
