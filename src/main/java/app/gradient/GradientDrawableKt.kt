/*
 * Turns a GradientSpec into an Android GradientDrawable. A linear spec maps its angle to one of
 * eight fixed orientations, and any other type becomes a radial gradient using the spec's radius
 * and center.
 */
package app.gradient

import android.graphics.drawable.GradientDrawable
import ru.zalvitia.smartstaff.core.ui.design_system.gradient.GradientType

fun GradientSpec.createGradientDrawable(): GradientDrawable {
    return GradientDrawable().apply {
        setColors(this@createGradientDrawable.colors)
        if (type == GradientType.LINEAR) {
            // Ranges share their endpoints and the first match wins, so 68 gives BL_TR and 90
            // gives LEFT_RIGHT, while 350, negative angles and NaN all fall to BOTTOM_TOP.
            val linearAngle = when (angle) {
                in 23.0f..68.0f -> GradientDrawable.Orientation.BL_TR
                in 68.0f..113.0f -> GradientDrawable.Orientation.LEFT_RIGHT
                in 113.0f..158.0f -> GradientDrawable.Orientation.TL_BR
                in 158.0f..203.0f -> GradientDrawable.Orientation.TOP_BOTTOM
                in 203.0f..248.0f -> GradientDrawable.Orientation.TR_BL
                in 248.0f..293.0f -> GradientDrawable.Orientation.RIGHT_LEFT
                in 293.0f..338.0f -> GradientDrawable.Orientation.BR_TL
                else -> {
                    // below 23 or above 338 degrees
                    GradientDrawable.Orientation.BOTTOM_TOP
                }
            }
            orientation = linearAngle
            gradientType = GradientDrawable.LINEAR_GRADIENT
        } else {
            gradientRadius = radius
            setGradientCenter(center.x, center.y)
            gradientType = GradientDrawable.RADIAL_GRADIENT
        }
    }
}
