/*
 * Scales a view uniformly on both axes from start to end while the animation is running.
 */
package animation2

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import util.MathUtils

class ViewScaleAnimation(
    private val view: View,
    private val start: Float,
    private val end: Float
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        if (hasStarted() && !hasEnded()) {
            // Runs from start to end. For example, start=1, end=0.5 at time 0.5 gives 0.75.
            val value = if (start > end) {
                start - (start - end) * interpolatedTime
            } else {
                // Growing case is delegated to MathUtils.lerp with its own argument order.
                MathUtils.lerp(end, start, interpolatedTime, start)
            }
            // Same value on both axes keeps the view's proportions.
            view.scaleX = value
            view.scaleY = value
        }
    }
}
