package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounds the top corners only: the bottom edge lies a radius below the view. */
class TopRoundRectOutlineProvider(
    private val radius: Float,
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline?) {
        outline?.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
    }
}
