/*
 * Holds colors and an angle; type is always LINEAR, with zero radius and a default center.
 */
package app.gradient

import android.graphics.PointF
import ru.zalvitia.smartstaff.core.ui.design_system.gradient.GradientType

class GradientSpec(
    val colors: IntArray,
    val angle: Float
) {
    val type: GradientType = GradientType.LINEAR

    val radius: Float = 0.0f

    val center: PointF = PointF()
}
