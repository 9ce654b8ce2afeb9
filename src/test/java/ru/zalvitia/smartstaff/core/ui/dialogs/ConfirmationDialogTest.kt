/*
 * Shows ConfirmationDialog from a host activity under Robolectric, reads its inflated view and
 * taps the first button. It then checks what the host's ConfirmationListener recorded and that the
 * fragment manager no longer finds the dialog. The host is both the activity that owns the
 * fragment manager and the listener the dialog reports to.
 */
package ru.zalvitia.smartstaff.core.ui.dialogs

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R

@RunWith(AppTestRunner::class)
class ConfirmationDialogTest {

    class HostActivity : FragmentActivity(), ConfirmationListener {
        val confirmed = mutableListOf<Pair<Int, String?>>()

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that it is in place before any view is
            // inflated.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }

        override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
            // Pairs the code with the "topic" string of the extra, or with null when no extra
            // arrives.
            confirmed += confirmCode to extra?.getString("topic")
        }
    }

    @Test
    fun confirmHandsCodeAndExtraToTheHostAndCloses() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager

        ConfirmationDialog.newInstance(manager, message = "Delete?", confirmCode = 7, extra = bundleOf("topic" to "t1"))
        manager.executePendingTransactions()
        val view = ConfirmationDialog.findDialog(manager)!!.requireView()

        // No title given: the title view is hidden, the message is shown.
        assertTrue(view.findViewById<View>(R.id.titleTextView).isGone)
        assertEquals("Delete?", view.findViewById<TextView>(R.id.descriptionTextView).text.toString())

        view.findViewById<View>(R.id.btnFirst).performClick()
        // Idling the main looper runs what the click queued, and the flush that follows completes
        // the dismissal before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        manager.executePendingTransactions()

        assertEquals(listOf(7 to "t1"), activity.confirmed)
        assertNull(ConfirmationDialog.findDialog(manager))
    }
}
