/*
 * Turns pointer input into drag events and applies them as two-dimensional scrolling that takes
 * part in nested scrolling and flings. awaitDownAndSlop waits for a press and either starts a drag
 * at once or waits for touch slop. awaitDrag then offers DragStarted and per-move DragDelta events
 * to a channel. ScrollingLogic applies drags: dragBy passes each delta through the parent's
 * pre-scroll, the scroll scope, then the parent's post-scroll. dragStop runs pre-fling, the fling
 * and post-fling in order. Drag deltas and scroll-scope deltas have opposite signs, so values are
 * negated at each crossing.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.channels.SendChannel

@OptIn(ExperimentalFoundationApi::class)
private object FreeScrollable {

    /**
     * Returns the change to drag from plus the movement past touch slop, or null if the slop wait
     * is cancelled. When startDragImmediately yields true, the down is consumed and returned with
     * zero delta, so the drag skips slop.
     */
    suspend fun AwaitPointerEventScope.awaitDownAndSlop(
        startDragImmediately: State<() -> Boolean>,
        velocityTracker: VelocityTracker,
        onFirstDown: (PointerInputChange) -> Unit
    ): Pair<PointerInputChange, Offset>? {
        val down = awaitFirstDown(requireUnconsumed = false)
        return if (startDragImmediately.value()) {
            down.consume()
            onFirstDown(down)
            velocityTracker.addPointerInputChange(down)
            down to Offset.Zero
        } else {
            var initialDelta = Offset.Zero
            val postTouchSlop = awaitTouchSlopOrCancellation(down.id) { change, over ->
                velocityTracker.addPointerInputChange(change)
                change.consume()
                initialDelta = over
            }
            // onFirstDown fires only after slop is passed, so a press that never moves past slop
            // reports nothing.
            if (postTouchSlop != null) {
                onFirstDown(down)
                postTouchSlop to initialDelta
            } else null
        }
    }

    /**
     * Returns drag's result, which is true when the pointer lifts and false when tracking is
     * cancelled; trySend never suspends, so events are offered without waiting on the receiver.
     */
    suspend fun AwaitPointerEventScope.awaitDrag(
        startEvent: PointerInputChange,
        initialDelta: Offset,
        velocityTracker: VelocityTracker,
        channel: SendChannel<DragEvent>,
    ): Boolean {
        val overSlopOffset = initialDelta
        // DragStarted is sent before the slop overshoot delta, so the receiver sees the start
        // before any movement.
        channel.trySend(DragEvent.DragStarted)
        channel.trySend(DragEvent.DragDelta(overSlopOffset))
        return drag(startEvent.id) { change ->
            velocityTracker.addPointerInputChange(change)
            val delta = change.positionChange()
            change.consume()
            channel.trySend(DragEvent.DragDelta(delta))
        }
    }

    internal sealed class DragEvent {
        object DragStarted : DragEvent()
        class DragStopped(val velocity: Velocity) : DragEvent()
        object DragCancelled : DragEvent()
        class DragDelta(val delta: Offset) : DragEvent()
    }

    internal class ScrollingLogic(
        val scrollableState: FreeScrollableState,
        val flingBehavior: FreeFlingBehavior?,
        val overscrollEffect: OverscrollEffect?,
        val nestedScrollDispatcher: State<NestedScrollDispatcher>,
    ) {
        /**
         * Held true for the whole of dragStop, so shouldScrollImmediately reports true while a
         * fling runs.
         */
        private val isNestedFlinging = mutableStateOf(false)

        /**
         * A drag of (10, 0) dispatches (-10, 0); if the state consumes (-6, 0), this returns (6,
         * 0).
         */
        fun performRawScroll(scroll: Offset): Offset {
            return if (scrollableState.isScrollInProgress) {
                Offset.Zero
            } else {
                scrollableState.dispatchRawDelta(scroll * -1f) * -1f
            }
        }

        /**
         * True while a scroll, nested fling or overscroll is running, so a new press catches the
         * content without waiting for slop.
         */
        fun shouldScrollImmediately(): Boolean {
            return scrollableState.isScrollInProgress ||
                isNestedFlinging.value ||
                overscrollEffect?.isInProgress ?: false
        }

        /**
         * Returns the unconsumed velocity; without a fling behavior, all of it is returned.
         */
        suspend fun doFlingAnimation(available: Velocity): Velocity {
            return if (flingBehavior == null) {
                available
            } else {
                var result: Velocity = available
                scrollableState.scroll {
                    with(object : FreeScrollScope {
                        // Flips dragBy's leftover into scroll direction and subtracts it, so this
                        // returns consumed pixels: pixels (20, 0) with 5 left over gives (15, 0).
                        override fun scrollBy(pixels: Offset): Offset =
                            pixels - dragBy(pixels * -1f, this@scroll, NestedScrollSource.Fling) * -1f
                    }) {
                        with(flingBehavior) {
                            with(this@with) {
                                // The fling runs with the sign flipped and the remainder is flipped back.
                                result = performFling(result * -1f) * -1f
                            }
                        }
                    }
                }
                result
            }
        }

        /**
         * With velocity 1000, a parent pre-fling taking 200 and a fling leaving 300, post-fling
         * gets 500 consumed and 300 available.
         */
        suspend fun dragStop(event: DragEvent.DragStopped) {
            registerNestedFling(true)
            var velocity = event.velocity
            velocity = velocity - nestedScrollDispatcher.value.dispatchPreFling(velocity)
            val velocityLeft = doFlingAnimation(velocity)
            nestedScrollDispatcher.value.dispatchPostFling(velocity - velocityLeft, velocityLeft)
            registerNestedFling(false)
        }

        /**
         * Returns what is left after parent pre-scroll, own scroll and parent post-scroll: delta
         * (30, 0), parent takes 10, scroll consumes 15, post-scroll takes 5, so (0, 0) is
         * returned.
         */
        fun dragBy(delta: Offset, scrollScope: FreeScrollScope, source: NestedScrollSource): Offset {
            val dispatcher = nestedScrollDispatcher.value
            var overScrollDelta = delta
            val consumedDelta = dispatcher.dispatchPreScroll(overScrollDelta, source)
            overScrollDelta = overScrollDelta - consumedDelta
            // The scroll scope works in the opposite direction to the drag delta.
            val delta = scrollScope.scrollBy(overScrollDelta * -1f) * -1f
            overScrollDelta = overScrollDelta - delta
            val consumedByParent = dispatcher.dispatchPostScroll(
                delta,
                overScrollDelta,
                source,
            )
            return overScrollDelta - consumedByParent
        }

        fun registerNestedFling(isFlinging: Boolean) {
            isNestedFlinging.value = isFlinging
        }
    }
}
