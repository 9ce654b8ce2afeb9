/*
 * Dialog click handler that opens the system screen for this app's draw-over-other-apps
 * permission.
 */
package ru.zalvitia.smartstaff.utils

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION

class OverlayPermissionClickListener(val helper: OverlayPermissionHelper) : DialogInterface.OnClickListener {
    /**
     * Every button reaches this handler, because which is not checked.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val context = helper.context
        context.startActivity(
            Intent().apply {
                action = ACTION_MANAGE_OVERLAY_PERMISSION
                // The package: URI makes the settings screen open for this app instead of showing
                // the full app list.
                data = Uri.parse("package:${context.packageName}")
            }
        )
    }
}
