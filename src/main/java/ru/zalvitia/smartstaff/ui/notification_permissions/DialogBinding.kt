/*
 * Serves as the binder function that the notifications permission dialog passes to its
 * view-binding delegate. It looks up the five child views by id in a fixed order, then wraps them
 * together with the root view in the generated binding class. The lookups are nested, so each one
 * runs only after the previous one found its view.
 */
package ru.zalvitia.smartstaff.ui.notification_permissions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zalvitia.smartstaff.databinding.DialogNotificationsPermissionBinding
import ru.zalvitia.smartstaff.R
import androidx.viewbinding.ViewBindings

// Binds the dialog layout, failing with the name of the first missing view.
internal object DialogBinding : (View) -> DialogNotificationsPermissionBinding {
    override fun invoke(view: View): DialogNotificationsPermissionBinding {
        // Always holds the id currently being looked up, so when any lookup returns null, the
        // error below still names that view.
        var id = R.id.enableButton

        // If a view with this id exists but has another type, the cast throws ClassCastException
        // instead of the NullPointerException below.
        val enableButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatButton?
        if (enableButton != null) {
            id = R.id.notificationsPermissionsSubtitle

            val subtitleTextView = ViewBindings.findChildViewById<View>(view, id) as TextView?
            if (subtitleTextView != null) {
                id = R.id.notificationsPermissionsTitle

                val titleTextView = ViewBindings.findChildViewById<View>(view, id) as TextView?
                if (titleTextView != null) {
                    id = R.id.permissionImageView

                    val permissionImageView = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                    if (permissionImageView != null) {
                        id = R.id.skipButton

                        val skipButton = ViewBindings.findChildViewById<View>(view, id) as AppCompatButton?
                        if (skipButton != null)
                            // The root view itself must be a ConstraintLayout, or this cast
                            // throws.
                            return DialogNotificationsPermissionBinding(
                                view as ConstraintLayout,
                                enableButton,
                                subtitleTextView,
                                titleTextView,
                                permissionImageView,
                                skipButton,
                            )
                    }
                }
            }
        }
        // For example, if titleTextView is missing, id is R.id.notificationsPermissionsTitle at
        // this point, and its full resource name goes into the message.
        val resName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resName)
    }
}
