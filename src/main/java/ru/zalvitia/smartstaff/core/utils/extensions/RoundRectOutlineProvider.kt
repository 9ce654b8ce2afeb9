package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(
    private val radius: Float,
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline?) {
        // The outline spans the view's own bounds, so all four corners show rounded.
        outline?.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            radius,
        )
    }
}
