/*
 * Callback for a host that shows a preview of a picked avatar from a Bundle.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details

import android.os.Bundle

interface AvatarPreviewer {
    fun showAvatarPreview(args: Bundle)
}
