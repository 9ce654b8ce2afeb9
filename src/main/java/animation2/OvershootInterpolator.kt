/*
 * Cubic ease that goes from 0 to 1, overshooting past 1 near the end; T=0.8 gives about 1.03.
 */
package animation2

import android.view.animation.Interpolator

class OvershootInterpolator : Interpolator {
    override fun getInterpolation(T: Float): Float {
        val s = 1.2f
        return (T - 1).let { t -> (t) * t * ((s + 1) * t + s) + 1.0f }
    }
}
