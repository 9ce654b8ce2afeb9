/*
 * Describes one titled value row; the value color defaults to the dark color resource.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.models

import ru.zalvitia.smartstaff.R

data class ActionItem(
    val titleResId: Int,
    val titlePayload: Int? = null,
    val valueResId: Int? = null,
    val valuePayload: String,
    val valueColorResId: Int = R.color.dark
)
