package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.h
import androidx.compose.foundation.lazy.layout.d_2
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.o_2

import b0.c_2

import h0.f_2

import kotlinx.coroutines.channels.e_2

import p0.m_2

private object FreeScrollable {

    suspend fun AwaitPointerEventScope.awaitDownAndSlop(
        startDragImmediately: State<() -> Boolean>,
        velocityTracker: f_2,
        onFirstDown: (PointerInputChange) -> Unit
    ): Pair<PointerInputChange, c_2>? {
        // A down that a child already consumed still starts tracking here.
        val down = awaitFirstDown(requireUnconsumed = false)
        // If this returns true, the drag starts at the down itself and touch slop is never
        // awaited.
        return if (startDragImmediately.value()) {
            down.a()
            onFirstDown(down)
            d_2.e(velocityTracker, down)
            down to c_2.c
        } else {
            var initialDelta = c_2.c
            // The overshoot past slop is kept as initialDelta and sent as the first drag delta.
            val postTouchSlop = awaitTouchSlopOrCancellation(down.a) { change, over ->
                d_2.e(velocityTracker, change)
                change.a()
                initialDelta = over
            }
            // Null means the pointer was cancelled before slop: onFirstDown is not called and no
            // drag starts.
            if (postTouchSlop != null) {
                onFirstDown(down)
                postTouchSlop to initialDelta
            } else null
        }
    }

    suspend fun AwaitPointerEventScope.awaitDrag(
        startEvent: PointerInputChange,
        initialDelta: c_2,
        velocityTracker: f_2,
        channel: e_2<DragEvent>,
    ): Boolean {
        val overSlopOffset = initialDelta
        // DragStarted always goes out before any DragDelta, including the over-slop one.
        channel.x(DragEvent.DragStarted)
        channel.x(DragEvent.DragDelta(overSlopOffset))
        return h(startEvent.a) { change ->
            d_2.e(velocityTracker, change)
            val delta = o_2.g(change)
            change.a()
            channel.x(DragEvent.DragDelta(delta))
        }
    }

    internal sealed class DragEvent {
        object DragStarted : DragEvent()
        class DragStopped(val velocity: m_2) : DragEvent()
        object DragCancelled : DragEvent()
        class DragDelta(val delta: c_2) : DragEvent()
    }

    internal class ScrollingLogic(
        val scrollableState: FreeScrollableState,
        val flingBehavior: FreeFlingBehavior?,
        val overscrollEffect: OverscrollEffect?,
        val nestedScrollDispatcher: State<NestedScrollDispatcher>,
    ) {
        private val isNestedFlinging = mutableStateOf(false)

        fun performRawScroll(scroll: c_2): c_2 {
            // A raw scroll is refused while another scroll runs, so it cannot race that scroll.
            return if (scrollableState.isScrollInProgress) {
                c_2.c
            } else {
                scrollableState.dispatchRawDelta(scroll.i(-1f)).i(-1f)
            }
        }

        /**
         * A new touch during a running scroll, a nested fling or an active overscroll grabs the
         * content at once.
         */
        fun shouldScrollImmediately(): Boolean {
            return scrollableState.isScrollInProgress ||
                isNestedFlinging.value ||
                overscrollEffect?.b() ?: false
        }

        suspend fun doFlingAnimation(available: m_2): m_2 {
            // With no fling behavior, the whole velocity is returned unused.
            return if (flingBehavior == null) {
                available
            } else {
                var result: m_2 = available
                scrollableState.scroll {
                    with(object : FreeScrollScope {
                        // Each fling step goes through dragBy with the Fling source, so nested
                        // parents see fling scrolling.
                        override fun scrollBy(pixels: c_2): c_2 =
                            pixels.g(dragBy(pixels.i(-1f), this@scroll, NestedScrollSource.Fling).i(-1f))
                    }) {
                        with(flingBehavior) {
                            with(this@with) {
                                // The fling runs with the sign flipped and the remainder is flipped back.
                                val result1 = performFling(result.f(-1f))
                                result = result1.f(-1f)
                            }
                        }
                    }
                }
                result
            }
        }

        suspend fun dragStop(event: DragEvent.DragStopped) {
            // The flag is set for the whole fling, so a touch during it starts dragging at once.
            registerNestedFling(true)
            var velocity = event.velocity
            velocity = velocity.d(nestedScrollDispatcher.value.c(velocity))
            val velocityLeft = doFlingAnimation(velocity)
            nestedScrollDispatcher.value.a(velocity.d(velocityLeft), velocityLeft)
            registerNestedFling(false)
        }

        /**
         * The order is fixed: the parent gets first pick, then this scroll, then the parent gets
         * what is left.
         */
        fun dragBy(delta: c_2, scrollScope: FreeScrollScope, source: NestedScrollSource): c_2 {
            val dispatcher = nestedScrollDispatcher.value
            var overScrollDelta = delta
            // With no parent dispatcher, nothing is taken before this scroll.
            val consumedDelta = dispatcher.c?.onPreScroll(overScrollDelta, source) ?: c_2.c
            overScrollDelta = overScrollDelta.g(consumedDelta)
            // The scroll scope works in the opposite direction to the drag delta.
            val delta = scrollScope.scrollBy(overScrollDelta.i(-1f)).i(-1f)
            overScrollDelta = overScrollDelta.g(delta)
            val consumedByParent = dispatcher.b(
                source,
                delta,
                overScrollDelta,
            )
            return overScrollDelta.g(consumedByParent)
        }

        fun registerNestedFling(isFlinging: Boolean) {
            isNestedFlinging.value = isFlinging
        }
    }
}
