/*
 * Describes one action row through string resource ids and payloads, with the value colour
 * defaulting to R.color.dark.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models

import ru.zalvitia.smartstaff.R

data class ActionItem(
    val titleResId: Int,
    val titlePayload: Int? = null,
    val valueResId: Int? = null,
    val valuePayload: String,
    val valueColorResId: Int = R.color.dark,
)
