/*
 * Builds the subscriber line for a group topic from plural and string resources. The total count
 * always appears, and an online count may be appended after a comma.
 */
package ru.zalvitia.smartstaff.ui.chat.common.util

import android.content.Context
import ru.zalvitia.smartstaff.R

object GroupUtils {
    fun getSubsTotalAndOnlineCount(context: Context, subsCount: Int, subsOnlineCount: Int): String {
        val sb = StringBuilder()
        sb.append(getSubscribersCount(context, subsCount = subsCount))
        // The online part is added only above 1, so 0 or 1 online shows the total alone. Example:
        // 12 and 3 give the total text, a comma, then the online text.
        if (subsOnlineCount > 1) {
            sb.append(", ").append(
                getSubscribersOnlineCount(
                    context = context,
                    subsOnlineCount = subsOnlineCount
                )
            )
        }
        return sb.toString()
    }

    /**
     * The count both selects the plural form and fills its placeholder.
     */
    fun getSubscribersCount(context: Context, subsCount: Int): String {
        return context.resources.getQuantityString(
            R.plurals.chat_topic_subscribers_count,
            subsCount,
            subsCount
        )
    }

    fun getSubscribersOnlineCount(context: Context, subsOnlineCount: Int): String {
        return context.getString(R.string.chat_topic_subscribers_online, subsOnlineCount)
    }
}
