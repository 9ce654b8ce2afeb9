package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(
    private val radius: Float,
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline?) {
        // The bottom edge is extended by the radius, e.g. height 100 and radius 16 gives 116, so
        // the lower corners fall outside the view and only the top ones show rounded.
        outline?.setRoundRect(
            0,
            0,
            view.width,
            (view.height.toFloat() + radius).toInt(),
            radius,
        )
    }
}
