/*
 * Holds Compose state flags for whether pulling left and right is allowed; both start enabled
 * unless the constructor says otherwise.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class PullToActionState(
	initialCanPullLeft: Boolean = true,
	initialCanPullRight: Boolean = true
) {
	var canPullLeft: MutableState<Boolean> = mutableStateOf(initialCanPullLeft)
	var canPullRight: MutableState<Boolean> = mutableStateOf(initialCanPullRight)
}
