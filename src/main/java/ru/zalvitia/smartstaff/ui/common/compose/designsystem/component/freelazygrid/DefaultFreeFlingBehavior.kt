/*
 * Runs a two-axis fling as a decay animation over Velocity values, which it treats as distance
 * travelled. Each frame's movement goes to FreeScrollScope.scrollBy, and the fling stops early
 * once scrolling no longer takes it up. The steps are: check the starting speed, animate from
 * zero, scroll by the difference between frames, then return the velocity the animation still had
 * so the caller can pass it on as unconsumed.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.animateDecay
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

internal class DefaultFreeFlingBehavior(
    private val flingDecay: DecayAnimationSpec<Velocity>,
) : FreeFlingBehavior {

    override suspend fun FreeScrollScope.performFling(initialVelocity: Velocity): Velocity {
        var remainingVelocity = initialVelocity
        scrollBy(Offset(x = 0f, y = 0f)).let { Velocity(it.x, it.y) }
        // Only flings faster than 1 px/s on at least one axis animate; for example, (0.5, 0.8)
        // skips the animation and is returned unchanged.
        if (abs(initialVelocity.x) > 1f || abs(initialVelocity.y) > 1f) {
            var velocityLeft = initialVelocity
            var lastValue = Velocity.Zero

            val animationState = AnimationState(
                typeConverter = TwoWayConverter(
                    convertToVector = { velocity: Velocity -> AnimationVector2D(velocity.x, velocity.y) },
                    convertFromVector = { vector: AnimationVector2D -> Velocity(vector.v1, vector.v2) },
                ),
                Velocity.Zero,
                initialVelocity,
            )
            animationState.animateDecay(
                flingDecay,
            ) {
                // value is the total distance from Velocity.Zero, so subtracting the previous
                // frame's value leaves only this frame's movement; for example, x going from 120
                // to 150 scrolls 30.
                val delta = value - lastValue
                val consumed = scrollBy(
                    Offset(
                        x = delta.x,
                        delta.y
                    )
                ).let { Velocity(it.x, it.y) }
                lastValue = value
                // Keeps the animation's current velocity so that whatever stops the decay, the
                // latest speed is what gets returned.
                velocityLeft = this.velocity
                val velocityLeftDelta = delta - consumed
                // The animation is cancelled only when each axis either left more than 0.5 px
                // unconsumed or did not move: delta (10, 0) with consumed (4, 0) stops, while
                // delta (10, 5) with consumed (4, 5) keeps going.
                val name = abs(velocityLeftDelta.x) > 0.5f || abs(delta.x) == 0f
                val functionBooleanZeroFun = name &&
                        (abs(velocityLeftDelta.y) > 0.5f || abs(delta.y) == 0f)
                if (functionBooleanZeroFun) {
                    cancelAnimation()
                }
                // avoid rounding errors and stop if anything is unconsumed
            }
            remainingVelocity = velocityLeft
        }
        // return unconsumed velocity
        return remainingVelocity
    }
}
