/*
 * Redraws the wrapped button on every animator frame, so its animated drawing advances with each
 * tick.
 */
package app.ui.ssbutton

import android.animation.ValueAnimator

import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton

class SSButtonAnimationUpdateListener(
    val button: SSButton
): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        with(button) {
            invalidate()
        }
    }
}
