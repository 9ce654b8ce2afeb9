/*
 * Transition that animates a view's alpha from the value captured at the start to the value
 * captured at the end.
 */
package ru.zalvitia.smartstaff.ui.common

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionValues

class Fade : Transition() {

    private fun captureValues(transitionValues: TransitionValues) {
        transitionValues.values[PROPERTY_NAME_ALPHA] = transitionValues.view.alpha
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator {
        // Animates the end view. A missing value on either side counts as 0, so a view with no
        // start value fades in from fully transparent, for example from 0 to 1.
        return ObjectAnimator.ofFloat(
            endValues?.view,
            View.ALPHA,
            (startValues?.values?.get(PROPERTY_NAME_ALPHA) as? Float) ?: 0f,
            (endValues?.values?.get(PROPERTY_NAME_ALPHA) as? Float) ?: 0f
        )
    }

    companion object {
        private const val PROPERTY_NAME_ALPHA = "alpha"
    }
}
