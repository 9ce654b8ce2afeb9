/*
 * Builds a new rounded GradientDrawable on each call, so callers never share mutable drawable
 * state.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

object CommonDrawableUtils {

    /** The panel under the calendars: the surface colour with rounded top corners. */
    fun createBottomToolsBackground(context: Context): Drawable = GradientDrawable().apply {
        setColor(context.getColor(R.color.layerColorLayer1))
        val radius = dpToPx(16F)
        // cornerRadii takes x and y pairs for top-left, top-right, bottom-right and bottom-left in
        // that order. The first four values therefore round only the top corners.
        cornerRadii = floatArrayOf(radius, radius, radius, radius, 0F, 0F, 0F, 0F)
    }
}
