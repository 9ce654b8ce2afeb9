/*
 * Damped sine ease-out: oscillates with the given period around 1, shrinking by 2^(-10T).
 */
package animation2

import android.view.animation.Interpolator
import kotlin.math.pow
import kotlin.math.sin

class ElasticInterpolator(private val period: Float) : Interpolator {
    override fun getInterpolation(T: Float): Float {
        val f1 = (2.0).pow((-10 * T).toDouble())
        // At T=0 this is -π/2, so the result starts at 0.
        val t = ((T - period / 4f) * (2 * Math.PI)).let { t1 -> t1 / period }
        return (f1 * sin(t) + 1).toFloat()
    }

}
