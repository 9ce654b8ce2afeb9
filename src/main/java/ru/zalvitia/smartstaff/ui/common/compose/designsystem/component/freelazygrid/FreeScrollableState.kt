package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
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

/**
 * Creates a [FreeScrollableState] that allows you to manipulate and respond to scroll events.
 *
 * For each scroll state change, [consumeScrollDelta] is called with the raw pixel scroll
 * delta since the last call. The callback returns the amount of scroll consumed, which can be a
 * different value than the delta that was passed.
 *
 * @param consumeScrollDelta callback for when a scroll occurs. [Offset] argument is the scroll
 * amount in pixels since the last call, return value is the scroll consumed.
 */
internal fun FreeScrollableState(
    consumeScrollDelta: (Offset) -> Offset
): FreeScrollableState = DefaultFreeScrollableState(consumeScrollDelta)

/**
 * Creates and remembers a [FreeScrollableState] that allows you to manipulate and respond to scroll
 * events.
 *
 * For each scroll state change, [consumeScrollDelta] is called with the raw pixel scroll
 * delta since the last call. The callback returns the amount of scroll consumed, which can be a
 * different value than the delta that was passed.
 *
 * @param consumeScrollDelta callback for when a scroll occurs. [Offset] argument is the scroll
 * amount in pixels since the last call, return value is the scroll consumed.
 */
@Composable
internal fun rememberScrollableState(
    consumeScrollDelta: (Offset) -> Offset
): FreeScrollableState {
    // update the remembered consume function every composition
    val lambdaState = rememberUpdatedState(consumeScrollDelta)

    // remember the wrapper to always delegate to the latest composition callback
    return remember { FreeScrollableState { lambdaState.value.invoke(it) } }
}
