/*
 * Holds the optional callbacks that list item views can call on taps; each defaults to null, so
 * callers pass only the ones they handle.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data

import android.view.View

class ClickListeners(
    val itemClickListener: ((holidayId: String) -> Unit)? = null,
    val firstButtonClickListener: ((holidayDataId: String) -> Unit)? = null,
    val secondButtonClickListener: ((workDayId: String) -> Unit)? = null,
    val errorClickListener: ((view: View) -> Unit)? = null,
    val onSubstituteInfoClick: ((anchor: View) -> Unit)? = null,
    val onLinkClick: ((id: String) -> Unit)? = null,
)
