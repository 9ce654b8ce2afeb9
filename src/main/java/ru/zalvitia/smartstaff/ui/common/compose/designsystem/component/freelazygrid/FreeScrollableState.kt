package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.MutableState

import b0.c_2

interface FreeScrollableState {
    fun dispatchRawDelta(delta: c_2): c_2
    suspend fun scroll(
        scrollPriority: MutatePriority = MutatePriority.Default,
        block: suspend FreeScrollScope.() -> Unit,
    )
    /**
     * While true, ScrollingLogic refuses raw deltas and starts drags without waiting for touch
     * slop.
     */
    val isScrollInProgress: Boolean
    val startScrollPosition: MutableState<c_2>
    val scrollPriority: MutatePriority
}
