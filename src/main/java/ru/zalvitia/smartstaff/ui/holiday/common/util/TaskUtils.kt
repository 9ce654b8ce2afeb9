/*
 * Builds the "finished" subtitle as a TextHolder resource, with the completion date formatted in
 * UTC as its only argument; a null date goes to formatDateUtc unchanged.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.util

import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.formatDateUtc

object TaskUtils {
    fun getFinishedSubtitle(completionDate: Date?): TextHolder {
        return TextHolder.Resource(
            R.string.holiday_rescheduling_subtitle_finished,
            listOf(completionDate.formatDateUtc())
        )
    }
}
