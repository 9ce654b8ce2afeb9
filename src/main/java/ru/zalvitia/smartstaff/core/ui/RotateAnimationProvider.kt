/*
 * Expand and collapse animations for image views: a view animation that rotates in the plane of
 * the screen, and a property animation that flips the view about its X axis. Implementers get both
 * as default methods that delegate to the RotateAnimations object, which can also be called
 * directly.
 */
package ru.zalvitia.smartstaff.core.ui

import android.animation.ObjectAnimator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

interface RotateAnimationProvider {
    /**
     * The caller's duration replaces the 250 ms default only when not instant; an instant
     * animation keeps 0.
     */
    fun getRotateAnimation(duration: Long, instant: Boolean, expanded: Boolean): RotateAnimation =
        RotateAnimations.createRotateAnimation(expanded, instant).also { if (!instant) it.duration = duration }

    /** Flips the image about its X axis to the expanded or collapsed state; instant skips the animation. */
    fun rotateImageX(duration: Long, imageToRotate: ImageView, instant: Boolean, expanded: Boolean) =
        RotateAnimations.animateRotationX(if (instant) 0L else duration, imageToRotate, expanded)

    object RotateAnimations {
        fun createRotateAnimation(
            expanded: Boolean,
            instant: Boolean,
        ): RotateAnimation {
            // Expanding turns from 0 to -180 degrees and collapsing from -180 back to 0, about the
            // view's center (0.5 relative to self on both axes).
            val rotateAnimation = RotateAnimation(
                if (expanded) 0f else -180f,
                if (expanded) -180f else 0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
            )

            rotateAnimation.duration = if (instant) 0 else 250
            rotateAnimation.interpolator = LinearInterpolator()
            // fillAfter keeps the final angle after the animation ends instead of snapping back to
            // the start.
            rotateAnimation.fillAfter = true

            return rotateAnimation
        }

        fun rotateImage(
            duration: Long,
            imageToRotate: ImageView,
            rotationProvider: RotateAnimationProvider,
            expanded: Boolean,
            instant: Boolean,
        ) {
            // Goes through the provider, so an override of getRotateAnimation changes the
            // animation used here.
            imageToRotate.startAnimation(
                rotationProvider.getRotateAnimation(
                    duration,
                    instant,
                    expanded
                )
            )
        }

        fun animateRotationX(
            duration: Long,
            imageToRotate: ImageView,
            expanded: Boolean
        ) {
            // Animates from the current rotationX to the target only: 0 when expanded, 180 when
            // collapsed; a duration of 0 applies the end value with no visible transition.
            ObjectAnimator.ofFloat(imageToRotate, "rotationX", if (expanded) 0f else 180f).apply {
                this.duration = duration
                this.interpolator = LinearInterpolator()
            }.start()
        }
    }
}
