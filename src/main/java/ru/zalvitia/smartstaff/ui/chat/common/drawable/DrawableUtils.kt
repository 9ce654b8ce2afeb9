/*
 * Builds swipe action backgrounds. Each public factory passes its own gradient token to one
 * private helper, which resolves the token to a gradient spec for the given context and turns that
 * spec into a Drawable.
 */
package ru.zalvitia.smartstaff.ui.chat.common.drawable

import android.content.Context
import android.graphics.drawable.Drawable


import app.gradient.createGradientDrawable

import ru.zalvitia.smartstaff.core.ui.design_system.gradient.GradientColorToken

object DrawableUtils {
    private fun createGradientDrawable(context: Context, token: GradientColorToken): Drawable =
        gradientSpec(context, token).createGradientDrawable()

    fun createSwipeBlueGradient(context: Context): Drawable =
        createGradientDrawable(context, token = GradientColorToken.SwipeBlue)

    fun createSwipeOrangeGradient(context: Context): Drawable =
        createGradientDrawable(context, token = GradientColorToken.SwipeOrange)

    fun createSwipeRedGradient(context: Context): Drawable =
        createGradientDrawable(context, token = GradientColorToken.SwipeRed)
}
