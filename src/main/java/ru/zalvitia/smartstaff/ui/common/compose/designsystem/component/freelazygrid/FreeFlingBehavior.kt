/*
 * Declares the fling contract as an extension on FreeScrollScope that returns leftover velocity.
 * It also adds two composable factories, and both build DefaultFreeFlingBehavior from a remembered
 * spline-based decay for Velocity.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Velocity

@Stable
interface FreeFlingBehavior {
    suspend fun FreeScrollScope.performFling(initialVelocity: Velocity): Velocity
}

@Composable
fun ScrollableDefaults.freeFlingBehavior(): FreeFlingBehavior {
    val flingSpec = rememberSplineBasedDecay<Velocity>()
    return DefaultFreeFlingBehavior(flingSpec)
}

@Composable
fun ScrollableDefaults.freeFlingBehavior2(): FreeFlingBehavior {
    val flingSpec = rememberSplineBasedDecay<Velocity>()
    return DefaultFreeFlingBehavior(flingSpec)
}
