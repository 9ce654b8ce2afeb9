package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounds the bottom corners only: the top edge lies a radius above the view. */
class BottomRoundRectOutlineProvider(
    private val radius: Float,
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline?) {
        outline?.setRoundRect(0, -radius.toInt(), view.width, view.height, radius)
    }
}
