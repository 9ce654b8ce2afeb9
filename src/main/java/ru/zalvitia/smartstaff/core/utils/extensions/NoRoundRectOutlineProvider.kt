package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A plain rectangle: the radius is taken for a like signature with the others, and not used. */
class NoRoundRectOutlineProvider(
    @Suppress("unused") private val radius: Float,
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline?) {
        outline?.setRect(0, 0, view.width, view.height)
    }
}
