/*
 * Resolves a ColorSpec to a color int through the Context, and ZeroColor yields 0.
 */
package ru.zalvitia.smartstaff.resource_holders

import android.content.Context

fun ColorSpec.resolveColor(context: Context): Int {
    return when (this) {
        is ColorSpec.ResourceColor -> context.getColor(resId)
        is ColorSpec.ZeroColor -> 0
    }
}
