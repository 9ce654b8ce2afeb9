/*
 * Maps each GradientColorToken to a fixed GradientSpec of two colours parsed from hex strings and
 * a float. The when has no else branch, so a token added without its own branch here stops
 * compilation.
 */
package ru.zalvitia.smartstaff.ui.chat.common.drawable

import android.content.Context
import android.graphics.Color
import app.gradient.GradientSpec
import ru.zalvitia.smartstaff.core.ui.design_system.gradient.GradientColorToken

/**
 * The colours of each named gradient, left to right.
 */
fun gradientSpec(context: Context, token: GradientColorToken): GradientSpec = when (token) {
    GradientColorToken.SwipeBlue -> GradientSpec(intArrayOf(Color.parseColor("#42A5F5"), Color.parseColor("#1565C0")), 90f)
    GradientColorToken.SwipeOrange -> GradientSpec(intArrayOf(Color.parseColor("#FFA726"), Color.parseColor("#EF6C00")), 90f)
    GradientColorToken.SwipeRed -> GradientSpec(intArrayOf(Color.parseColor("#EF5350"), Color.parseColor("#C62828")), 90f)
    // Only this token uses 45f; the three swipe tokens all use 90f.
    GradientColorToken.MyProfileBackground -> GradientSpec(intArrayOf(Color.parseColor("#7E57C2"), Color.parseColor("#42A5F5")), 45f)
}
