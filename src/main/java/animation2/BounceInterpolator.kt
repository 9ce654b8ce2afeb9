/*
 * Eases from 0 at t=0 to 1 at t=1, with a cosine term adding wobble along the way.
 */
package animation2

import android.view.animation.Interpolator
import kotlin.math.abs
import kotlin.math.cos

class BounceInterpolator @JvmOverloads constructor() : Interpolator {
    private val bounciness = 1.05

    override fun getInterpolation(t: Float): Float {
        val s = abs(cos((10 * t * 1) / Math.PI)) * -1.0
        val f1 = -(t.toDouble() * t + ((1.0 - t) * 2.0) * t * bounciness) + 1.0
        return  (f1 * s + 1).toFloat()
    }
}
