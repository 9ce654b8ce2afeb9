package ru.zalvitia.smartstaff.ui.chat.common.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView

import app.gradient.createGradientDrawable

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.design_system.gradient.GradientColorToken

/**
 * [Drawable] that draws a letter on a colored background.
 */
class LetterDrawable(
    context: Context,
    letter: String,
    gradientColorToken: GradientColorToken = GradientColorToken.MyProfileBackground,
    @StyleRes textAppearanceResId: Int = R.style.TextAppearanceTitle2,
    @ColorRes textColorResId: Int = R.color.textColorPrimary,
) : Drawable() {

    /**
     * An empty letter falls back to a space, so the draw call that takes one character always has
     * one to draw.
     */
    private val letterString = letter.firstOrNull()?.toString()?.uppercase() ?: " "
    /**
     * The paint comes from a text view with the given appearance, so the letter matches app
     * typography.
     */
    private val paint: Paint = AppCompatTextView(context)
        .apply { setTextAppearance(textAppearanceResId) }
        .paint
        .apply { color = context.getColor(textColorResId) }
    /**
     * Bounds are measured once at construction. A different letter or style needs a new instance.
     */
    private val letterBounds = Rect().apply {
        paint.getTextBounds(letterString, 0, 1, this)
    }
    private val background: Drawable = gradientSpec(context, gradientColorToken).createGradientDrawable()
        .apply { shape = GradientDrawable.OVAL }

    private var transparacy = 255

    override fun draw(canvas: Canvas) {
        // Alpha is applied to both layers on every draw, so setAlpha fades the circle and the
        // letter together.
        background.alpha = transparacy
        paint.alpha = transparacy

        background.bounds = bounds
        background.draw(canvas)
        // Centres the glyph box within the bounds; the figures below are offsets from their
        // top-left corner. For width 100, glyph width 30 and left 2, x = 33 and the ink
        // spans 35..65. For height 100 and top -40, the baseline is 70 and the ink spans 30..70.
        canvas.drawText(
            letterString, 0, 1,
            bounds.left + (bounds.width() - letterBounds.width()) * 0.5f - letterBounds.left,
            bounds.top + (bounds.height().toFloat() - letterBounds.top) * 0.5f, paint,
        )
    }

    override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        // Redraws only when alpha actually changes.
        if (transparacy != alpha) {
            transparacy = alpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit
}
