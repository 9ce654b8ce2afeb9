/*
 * Lets horizontally scrollable content be dragged past its edges to reveal a "previous year" or
 * "next year" label, and runs a callback when a label is fully pulled out and the drag is
 * released. A nested scroll connection turns leftover drag into one signed offset: positive pulls
 * the start label and negative pulls the end label. Each indicator turns its share of that offset
 * into a scale and a visible width, and the content is shifted by those widths. On fling, a
 * full-scale indicator fires its callback and the offset is handed to the animator, and a separate
 * effect vibrates when a label first reaches full size.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sign
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme

@Composable
fun PullToAction(
    modifier: Modifier = Modifier,
    state: PullToActionState = rememberPullToActionState(),
    onPullToLeft: (() -> Unit)? = null,
    onPullToRight: (() -> Unit)? = null,
    content: @Composable Modifier.() -> Unit
) {
    // Signed pull distance in pixels; only one indicator sees it at a time, since the left one
    // takes the positive part and the right one the negated negative part.
    val pullingOffset = remember { mutableStateOf(0) }
    // Written by the indicator's graphics layer each frame, with values from 0 to 1; exactly 1
    // means fully pulled out.
    val leftIndicatorScale = remember { mutableStateOf(0f) }
    val rightIndicatorScale = remember { mutableStateOf(0f) }
    // Scope for the fling animation, which runs after onPreFling has returned.
    val scope = rememberCoroutineScope()

    VibrateIfIndicatorReachedMaxSize(leftIndicatorScale, rightIndicatorScale)

    val connection = object : NestedScrollConnection {
        // Horizontal drag left over by the content pulls the indicators out
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            return if (source == NestedScrollSource.Drag) {
                val consumedHorizontalOffset = available.x.roundToInt()
                // Dragging towards the end (x > 0) grows the left indicator only if the state
                // allows pulling left; the reverse holds for the right one.
                if (consumedHorizontalOffset > 0 && state.canPullLeft.value || consumedHorizontalOffset < 0 && state.canPullRight.value) {
                    pullingOffset.value += consumedHorizontalOffset
                }
                // All leftover drag is reported as consumed, including vertical drag and drag
                // ignored because pulling is disabled, so parents receive none of it.
                available
            } else {
                Offset.Zero
            }
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            // The scale is clamped, so it equals 1 whenever the pull has reached at least the
            // indicator's full width.
            if (leftIndicatorScale.value == 1f) {
                onPullToLeft?.invoke()
            }
            if (rightIndicatorScale.value == 1f) {
                onPullToRight?.invoke()
            }
            if (abs(pullingOffset.value) > 0) {
                Animator.animateIndicator(
                    scope,
                    pullingOffset.value.toFloat(),
                ) { animatedWidth: Float ->
                    pullingOffset.value = animatedWidth.roundToInt()
                }
            }
            // The default implementation consumes no velocity, so the fling still reaches the
            // content.
            return super.onPreFling(available)
        }

        // Dragging back towards the start first shrinks the pulled indicator
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            if (source == NestedScrollSource.Drag) {
                val consumedHorizontalOffset = available.x.roundToInt()
                // Runs before the content scrolls, so a reverse drag collapses the indicator
                // before the content moves. With offset 50 and drag -20, the offset becomes 30 and
                // -20 is consumed. With drag -80, the offset stops at 0, -50 is consumed, and the
                // remaining -30 reaches the content.
                if (abs(pullingOffset.value) > 0 && pullingOffset.value.sign != consumedHorizontalOffset.sign) {
                    val offsetWithoutVelocity = max(
                        abs(pullingOffset.value) - abs(consumedHorizontalOffset),
                        0
                    )
                    val newOffset = pullingOffset.value.sign * offsetWithoutVelocity
                    val consumedAfterScroll = newOffset - pullingOffset.value
                    pullingOffset.value = newOffset
                    return Offset(consumedAfterScroll.toFloat(), 0f)
                }
            }
            return Offset.Zero
        }
    }

    Box(modifier.nestedScroll(connection)) {
        val leftCurrentIndicatorWidth = remember { mutableStateOf(0) }
        LeftIndicator(
            leftCurrentIndicatorWidth,
            leftIndicatorScale,
            leftPullingOffset = { max(pullingOffset.value, 0) }
        )
        val rightCurrentIndicatorWidth = remember { mutableStateOf(0) }
        RightIndicator(
            rightCurrentIndicatorWidth,
            rightIndicatorScale,
            rightPullingOffset = { max(-pullingOffset.value, 0) }
        )
        Modifier.fillMaxWidth()
            .graphicsLayer {
                // The content moves right by the left indicator's width or left by the right
                // one's, so it stays beside whichever label is showing.
                translationX = leftCurrentIndicatorWidth.value.toFloat() - rightCurrentIndicatorWidth.value
            }.run {
                content()
            }
    }
}

@Composable
private fun BoxScope.LeftIndicator(
    leftCurrentIndicatorWidth: MutableState<Int>,
    leftCurrentIndicatorScale: MutableState<Float>,
    leftPullingOffset: () -> Int
) {
    Indicator(
        textResId = R.string.holiday_schedule_previous_year,
        currentIndicatorWidth = leftCurrentIndicatorWidth,
        currentIndicatorScale = leftCurrentIndicatorScale,
        pullingOffset = leftPullingOffset,
        alignment = Alignment.CenterStart,
        pivotFractionX = 0f
    )
}

@Composable
private fun BoxScope.RightIndicator(
    rightCurrentIndicatorWidth: MutableState<Int>,
    rightCurrentIndicatorScale: MutableState<Float>,
    rightPullingOffset: () -> Int
) {
    Indicator(
        textResId = R.string.holiday_schedule_next_year,
        currentIndicatorWidth = rightCurrentIndicatorWidth,
        currentIndicatorScale = rightCurrentIndicatorScale,
        pullingOffset = rightPullingOffset,
        alignment = Alignment.CenterEnd,
        pivotFractionX = 1f
    )
}

@Composable
private fun BoxScope.Indicator(
    textResId: Int,
    currentIndicatorWidth: MutableState<Int>,
    currentIndicatorScale: MutableState<Float>,
    pullingOffset: () -> Int,
    alignment: Alignment,
    pivotFractionX: Float
) {
    // Full measured width of this indicator, which is the pull distance needed to reach scale 1.
    val maxIndicatorWidth = remember { mutableStateOf(0) }
    Box(
        modifier = Modifier
            .align(alignment)
            .fillMaxHeight()
            .onSizeChanged { maxIndicatorWidth.value = it.width }
            .graphicsLayer {
                // The pivot sits on the screen edge the indicator is aligned to, so it grows
                // inward from that edge.
                transformOrigin = TransformOrigin(pivotFractionX, 0.5f)
                // Share of the full indicator width that has been pulled out so far
                val scale = (pullingOffset().toFloat() / maxIndicatorWidth.value).coerceIn(0f, 1f)
                scaleX = scale
                scaleY = scale
                // With a full width of 120 and a pull of 60, the scale is 0.5 and the reported
                // width is 60. A pull of 200 clamps to scale 1 and width 120.
                currentIndicatorWidth.value = (maxIndicatorWidth.value.toFloat() * scale).roundToInt()
                currentIndicatorScale.value = scale
            }
    ) {
        Text(
            text = stringResource(textResId),
            style = AppTheme.typography.caption2,
            color = AppTheme.colors.textColorTertiary,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 8.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.colors.monochromeAlpha5)
                .padding(horizontal = 6.dp),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun VibrateIfIndicatorReachedMaxSize(
    leftIndicatorScale: MutableState<Float>,
    rightIndicatorScale: MutableState<Float>
) {
    val haptic = LocalHapticFeedback.current
    // The sum is 1 while either indicator is fully out. distinctUntilChanged plus the filter
    // vibrate only on the change into that state, so a sum going 0.8, 1, 1, 0.9, 1 vibrates twice.
    LaunchedEffect(true) {
        // Vibrate once each time an indicator becomes fully pulled out
        snapshotFlow { leftIndicatorScale.value + rightIndicatorScale.value }
            .map { abs(it) == 1f }
            .distinctUntilChanged()
            .filter { it }
            .collect { haptic.performHapticFeedback(HapticFeedbackType.LongPress) }
    }
}

@Composable
fun rememberPullToActionState(
    canPullLeft: Boolean = true,
    canPullRight: Boolean = true
): PullToActionState {
    // remember has no keys, so the flags are read only on first composition; later argument
    // changes do not create a new state.
    return remember { PullToActionState(canPullLeft, canPullRight) }
}
