package ru.zalvitia.smartstaff.core.utils.extensions

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounds the top corners only, with the outline's shadow at 50% alpha. */
class TopRoundRectOutlineProviderTtl50(
    private val radius: Float,
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline?) {
        outline?.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
        outline?.alpha = 0.5f
    }
}
