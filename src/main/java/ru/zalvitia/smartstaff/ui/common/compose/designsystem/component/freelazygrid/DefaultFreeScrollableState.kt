/*
 * Provides a two-axis scrollable state whose scroll sessions run one at a time through a
 * MutatorMutex. Every delta goes straight to onDelta, which returns the part it consumed. scroll
 * runs the caller's block inside the mutex and raises isScrollInProgress while it runs, whereas
 * dispatchRawDelta calls onDelta directly without taking the mutex.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.coroutineScope

internal class DefaultFreeScrollableState(
    val onDelta: (Offset) -> Offset,
) : FreeScrollableState {
    private val scrollScope: FreeScrollScope = object : FreeScrollScope {
        override fun scrollBy(pixels: Offset): Offset =
            onDelta(pixels)
    }

    private val scrollMutex = MutatorMutex()

    internal val isScrollingState = mutableStateOf(false)
    internal val scrollPriorityState = mutableStateOf(MutatePriority.Default)

    override fun dispatchRawDelta(delta: Offset): Offset = onDelta(delta)

    override val scrollPriority: MutatePriority
        get() = scrollPriorityState.value

    override val startScrollPosition: MutableState<Offset> = mutableStateOf(Offset.Zero)

    override val isScrollInProgress: Boolean
        get() = isScrollingState.value

    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend FreeScrollScope.() -> Unit,
    ): Unit = coroutineScope {
        // Under MutatorMutex rules, a call whose priority is at least the running one cancels it.
        // The finally block clears the scrolling flag even then, while scrollPriorityState keeps
        // the last priority used.
        scrollMutex.mutateWith(
            scrollScope,
            scrollPriority,
        ) {
            isScrollingState.value = true
            scrollPriorityState.value = scrollPriority
            try {
                block()
            } finally {
                isScrollingState.value = false
            }
        }
    }
}
