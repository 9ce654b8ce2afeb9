/*
 * Drives an indicator value back to zero with a spring on the caller's coroutine scope, handing
 * each frame's value to the callback.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.MutatorMutex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object Animator {

	private val mutatorMutex = MutatorMutex()

	// Springs the value back to zero; a new call cancels the running animation.
	fun animateIndicator(
		animationScope: CoroutineScope,
		initialValue: Float,
		block: (animatedValue: Float) -> Unit,
	) {
		animationScope.launch {
			// The mutex is shared by every call, so a later call cancels this animation when it
			// takes the lock.
			mutatorMutex.mutate {
				animate(
					initialValue = initialValue,
					targetValue = 0f,
					initialVelocity = 0f,
					animationSpec = spring()
				) { value, _ ->
					block(value)
				}
			}
		}
	}
}
