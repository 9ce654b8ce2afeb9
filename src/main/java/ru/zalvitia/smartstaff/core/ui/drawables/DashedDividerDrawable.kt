/*
 * Draws one horizontal dashed line across its bounds, with 2 dp dashes and 4 dp gaps on a 1 dp
 * stroke. The colour comes from the android:color attribute when inflated from XML and is black
 * otherwise. The sizes are converted to pixels once, when the companion is initialised.
 */
package ru.zalvitia.smartstaff.core.ui.drawables

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import org.xmlpull.v1.XmlPullParser
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

class DashedDividerDrawable : Drawable() {

    private val paint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH
        pathEffect = DashPathEffect(floatArrayOf(DASH_LENGTH, GAP_LENGTH), 0f)
    }

    override fun draw(canvas: Canvas) {
        val bounds = RectF(bounds)
        // The line's y is the top plus half of the height and stroke width together: height 10 and
        // stroke 2 give 6.
        val top = bounds.top + (bounds.height() + STROKE_WIDTH)*0.5f
        val path = Path().apply {
            moveTo(bounds.left, top)
            lineTo(bounds.right, top)
        }
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        // invalidateSelf asks the host to redraw with the new filter.
        invalidateSelf()
    }

    override fun inflate(
        r: Resources,
        parser: XmlPullParser,
        attrs: AttributeSet,
        theme: Resources.Theme?,
    ) {
        super.inflate(r, parser, attrs, theme)
        // The attribute array holds only android.R.attr.color, so index 0 reads it; recycle runs
        // in finally even if reading fails.
        with(r.obtainAttributes(attrs, intArrayOf(android.R.attr.color))) {
            try {
                paint.color = getColor(0, Color.BLACK)
            } finally {
                recycle()
            }
        }
    }

    companion object {

        private val DASH_LENGTH = 2f.dpToPx()
        private val GAP_LENGTH = 4f.dpToPx()
        private val STROKE_WIDTH = 1f.dpToPx()

    }

}
