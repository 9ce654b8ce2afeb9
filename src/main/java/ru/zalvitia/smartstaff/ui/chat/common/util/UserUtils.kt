/*
 * Maps a possibly missing user name to display text and a default avatar resource.
 */
package ru.zalvitia.smartstaff.ui.chat.common.util

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

object UserUtils {
    fun getName(name: String?): TextHolder {
        // Only null selects the user-not-found text; an empty string is kept as text.
        return name?.let { TextHolder.Text(it) } ?: TextHolder.Resource(R.string.chat_topic_user_not_found)
    }

    fun getPlaceholder(name: String?): ImageHolder {
        // The name is passed on unchanged, even when null.
        return ImageHolder.Resource(resId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(name))
    }
}
