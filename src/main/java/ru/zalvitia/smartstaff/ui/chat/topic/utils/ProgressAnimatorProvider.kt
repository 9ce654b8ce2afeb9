/*
 * Creates an endless linear animator that spins the given view from 0 to 360 degrees every 2000
 * ms; it is started and immediately paused, so the caller only has to resume it to show the
 * spinner.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.utils

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

object ProgressAnimatorProvider {
    fun provide(progressBar: View): ValueAnimator {
        return ValueAnimator.ofFloat(0F, 360F).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 2000L
            addUpdateListener {
                progressBar.rotation = it.animatedValue as Float
            }
            interpolator = LinearInterpolator()
        }.also { it.start(); it.pause() }
    }
}
