/*
 * Shows a dialog that offers to turn on notifications. The skip button just closes it, while the
 * enable button first asks the hosting activity for notification permission through the helper,
 * then closes it.
 */
package ru.zalvitia.smartstaff.ui.notification_permissions

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import ru.zalvitia.smartstaff.databinding.DialogNotificationsPermissionBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.BaseDialogFragment
import ru.zalvitia.smartstaff.utils.NotificationPermissionHelper

class NotificationsPermissionsDialog : BaseDialogFragment(R.layout.dialog_notifications_permission) {

    companion object {
        /**
         * Creates a fresh instance on each call, shows it under the tag AlertDialog and returns
         * the shown instance.
         */
        fun show(fragmentManager: FragmentManager): DialogFragment {
            return NotificationsPermissionsDialog().also {
                it.showDialog(fragmentManager, "AlertDialog")
            }
        }
    }

    /**
     * Built by DialogBinding from this fragment's view, so if the layout lacks a view, the error
     * names it by resource name.
     */
    private val binding: DialogNotificationsPermissionBinding by ViewBindingProperty(this, DialogBinding)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.skipButton.setOnClickListener {
            dismiss()
        }
        binding.enableButton.setOnClickListener {
            // requireActivity throws IllegalStateException if the dialog is no longer attached,
            // and the dismiss that follows runs without waiting for the permission result.
            with(NotificationPermissionHelper) { requireActivity().requestNotificationPermission() }
            dismiss()
        }
    }
}
