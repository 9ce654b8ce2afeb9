/*
 * Sets the shared collapsed flag from the direction of a scroll jump larger than the threshold,
 * but only while the grid is scrolling at Default priority.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.MutableState
import kotlin.math.abs
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

internal class CollapseOnScroll(private val threshold : Int,
                               private val gridState : FreeLazyGridState,
                               private val isCollapsed : MutableState<Boolean>) : (Int, Int) -> Boolean {
    override fun invoke(previous : Int, current : Int) : Boolean {
        val delta = current - previous
        if(abs(delta) > threshold && gridState.isScrollInProgress && gridState.scrollPriority == MutatePriority.Default) {
            // For example, with threshold 10, going from 100 to 125 gives delta 25 and sets true,
            // going from 125 to 100 sets false, and a change of exactly 10 leaves the flag alone.
            isCollapsed.value = delta > 0
        }
        return false
    }
}
