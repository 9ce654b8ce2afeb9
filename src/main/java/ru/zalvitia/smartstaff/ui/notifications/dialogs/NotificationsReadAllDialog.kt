/*
 * Builds the confirmation from string resources and shows it through the given fragment manager.
 * Only confirmCode ties the user's answer back to the host.
 */
package ru.zalvitia.smartstaff.ui.notifications.dialogs

import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog

/**
 * Asks to mark every notification read; the host's ConfirmationListener gets
 * NOTIFICATIONS_READ_ALL_CONFIRM_CODE when the user agrees.
 */
object NotificationsReadAllDialog {
    /**
     * Hosts match this code in their confirmation callback to tell this dialog's answer apart from
     * other confirmations they show.
     */
    const val NOTIFICATIONS_READ_ALL_CONFIRM_CODE = 1

    fun show(resources: Resources, fragmentManager: FragmentManager) {
        ConfirmationDialog.newInstance(
            manager = fragmentManager,
            title = resources.getString(R.string.notifications_read_all_dialog_title),
            message = resources.getString(R.string.notifications_read_all_dialog_message),
            btnText = resources.getString(R.string.menu_read_all),
            confirmCode = NOTIFICATIONS_READ_ALL_CONFIRM_CODE,
        )
    }
}
