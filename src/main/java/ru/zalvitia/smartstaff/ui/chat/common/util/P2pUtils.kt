/*
 * Builds the presence subtitle for a one-to-one chat from online state and last-seen time.
 */
package ru.zalvitia.smartstaff.ui.chat.common.util

import android.content.Context
import java.util.Date
import ru.zalvitia.smartstaff.R

object P2pUtils {
    fun getPresenceString(context: Context, isOnline: Boolean, seen: Date?): String {
        // Online ignores seen. Offline uses the seen text only when a date exists. The relative
        // time is lowercased and passed as the format argument, or as null.
        val topicSubtitleResString: Int = if (isOnline) R.string.chat_online else {
            seen?.let {
                R.string.chat_offline_seen
            } ?: R.string.chat_offline
        }
        val timeOrDateString: String? =
            seen?.let { ChatDateUtils.convertDateTimeToUIString(context.resources, it) }
        return context.getString(topicSubtitleResString, timeOrDateString?.lowercase())
    }
}
