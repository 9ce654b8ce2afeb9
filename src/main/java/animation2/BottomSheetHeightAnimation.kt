/*
 * Animates a view's layout height between start and end, rewriting its layout params on each
 * running frame.
 */
package animation2

import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import util.MathUtils

class BottomSheetHeightAnimation(
    private val view: View,
    private val start: Float,
    private val end: Float
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        if (hasStarted() && !hasEnded()) {
            val value = if (start > end) {
                // Shrinking: start=300, end=100 at time 0.25 gives 250.
                start - (start - end) * interpolatedTime
            } else {
                MathUtils.lerp(end, start, interpolatedTime, start)
            }
            // Values under one pixel are skipped, leaving the previous height.
            if (value < 1f) return
            Log.d("BottomSheetHeightAnimation", "applyTransformation: $value")
            with(view.layoutParams) {
                height = value.toInt()
                // Reassigning the params makes the view lay out again.
                view.layoutParams = this
            }
        }
    }
}
