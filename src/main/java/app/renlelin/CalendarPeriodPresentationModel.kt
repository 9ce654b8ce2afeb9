/*
 * Describes how one calendar period is drawn: its day range, background and text colour resources,
 * an optional avatar, and whether red days show.
 */
package app.renlelin

import androidx.annotation.ColorRes

import kotlin.ranges.IntRange

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

data class CalendarPeriodPresentationModel(
    val period: IntRange,
    @ColorRes val bgColorResId: Int = R.color.contrastColorBlue60,
    @ColorRes val textColorResId: Int = R.color.textColorWhite,
    val avatar: ImageHolder? = null,
    val shouldShowRedDays: Boolean = true
)
