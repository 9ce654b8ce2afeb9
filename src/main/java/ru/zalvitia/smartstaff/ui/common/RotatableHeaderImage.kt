/*
 * Builds and starts a rotation of a header image about its own centre. Expanding turns it from 0
 * to 90 degrees and collapsing turns it from 90 back to 0. The methods have default bodies, so any
 * implementer gets them.
 */
package ru.zalvitia.smartstaff.ui.common

import android.view.animation.LinearInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView

interface RotatableHeaderImage {
    fun getRotateAnimation(dur: Long, shouldExpand: Boolean, rotateImmediately: Boolean): RotateAnimation {
        val rotate = RotateAnimation(
            if (shouldExpand) 0f else 90f,
            if (shouldExpand) 90f else 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // A zero duration shows the end angle at once; otherwise the turn takes dur ms.
        rotate.duration = if (rotateImmediately) 0L else dur
        rotate.interpolator = LinearInterpolator()
        // Keeps the image at its end angle after the animation finishes; otherwise the view would
        // be drawn unrotated again.
        rotate.fillAfter = true

        return rotate
    }

    fun rotateImage(dur: Long, imageToRotate: ImageView, rotateImmediately: Boolean, shouldExpand: Boolean) {
        imageToRotate.startAnimation(getRotateAnimation(dur, shouldExpand, rotateImmediately))
    }
}
