/*
 * Builds a new anti-aliased paint on each call, with a black shadow blurred by the decoration's
 * shadowElevation and shifted up by half of it.
 */
package ru.zalvitia.smartstaff.core.ui.itemdecoration

import android.graphics.Paint

internal class ShadowPaintProvider(
    private val decoration: StickyHeaderWithShadowDecoration,
) : () -> Paint {
    override fun invoke() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        setShadowLayer(decoration.shadowElevation, 0f, -decoration.shadowElevation / 2, android.graphics.Color.BLACK)
    }
}
