package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.MutableState

import androidx.compose.ui.geometry.Offset

interface FreeScrollableState {
    fun dispatchRawDelta(delta: Offset): Offset
    suspend fun scroll(
        scrollPriority: MutatePriority = MutatePriority.Default,
        block: suspend FreeScrollScope.() -> Unit,
    )
    /**
     * While true, ScrollingLogic refuses raw deltas and starts drags without waiting for touch
     * slop.
     */
    val isScrollInProgress: Boolean
    val startScrollPosition: MutableState<Offset>
    val scrollPriority: MutatePriority
}
