/*
 * Gives press feedback by animating a view's scaleX and scaleY toward pressedScale on touch down,
 * and reversing that animation on up or cancel. One animator is kept between events, so a down
 * while it still runs reverses it instead of starting a second one.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

class ScaleOnTouchListener(
    private val pressedScale: Float,
    private val duration: Int,
) : View.OnTouchListener {
    private var scaleAnimator: ObjectAnimator? = null

    @SuppressLint("Recycle", "ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean =
        when (event?.action) {
            // Every branch returns false, so the touch is not consumed and the view's click
            // handling still runs.
            MotionEvent.ACTION_DOWN -> {
                v?.let { view ->
                    if (scaleAnimator?.isRunning == true) {
                        scaleAnimator?.reverse()
                        false
                    } else {
                        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            view,
                            PropertyValuesHolder.ofFloat(
                                "scaleX", view.scaleX, pressedScale
                            ),
                            PropertyValuesHolder.ofFloat(
                                "scaleY", view.scaleY, pressedScale
                            )
                        ).apply {
                            // Scales the duration by the current scaleX: 200 at scale 1.0 gives
                            // 200 ms, and at 0.9 gives 180 ms.
                            this.duration = (this@ScaleOnTouchListener.duration * view.scaleX).toLong()
                            start()
                        }
                        false
                    }
                } ?: false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scaleAnimator?.reverse()
                false
            }
            else -> false
        }
}
