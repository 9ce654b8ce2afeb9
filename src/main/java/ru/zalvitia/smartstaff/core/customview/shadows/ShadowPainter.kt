/*
 * Holds the per-layer state shared by ShadowDrawable: the current shadow, the spread and three
 * paints. Its helpers give the corner radius as spread plus blur radius and the edge inset as half
 * the blur radius. computeGradient remaps the layer's stops onto that corner radius. The companion
 * draws one corner wedge or one edge strip at a translated, rotated origin.
 */
package ru.zalvitia.smartstaff.core.customview.shadows

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

class ShadowPainter {

    var shadow: Shadow = Shadow.DEFAULT
    var spread = 0f
    val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * Copies cornerPaint's flags and fill style at construction; later changes to either paint do
     * not carry over to the other.
     */
    val edgePaint = Paint(cornerPaint).apply {
        isAntiAlias = true
    }

    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * Set in init and reassigned by ShadowDrawable for each layer after spread and shadow change.
     */
    lateinit var gradientParams: GradientParams

    val outline = RectF(0f, 0f, 0f, 0f)

    init {
        gradientParams = computeGradient()
    }



    // Maps the shadow's gradient stops onto the corner radius, starting half a blur radius inside the spread.
    fun computeGradient(): GradientParams {
        val half = halfRadius()
        val points = shadow.linearGradientParams.positions.map {
            (spread - half + it * (shadow.radius + half)) / (outerRadius())
        }
        return GradientParams(
            shadow.linearGradientParams.points.mapIndexed { index, gradientPointAndColorMultiplier ->
                GradientPointAndColorMultiplier(points[index], gradientPointAndColorMultiplier.colorMultiplier)
            }
        )
    }

    fun outerRadius(): Float {
        return ((spread + shadow.radius))
    }

    fun halfRadius(): Float {
        return ((shadow.radius / 2f))
    }

    companion object {
        fun drawCorner(
            canvas: Canvas,
            paint: Paint,
            path: Path,
            x: Float,
            y: Float,
            radius: Float,
            quadrant: Int,
        ) {
            val save = canvas.save()
            canvas.translate(x, y)
            // Android measures arc angles clockwise from the positive x axis, so quadrant 0 sweeps
            // from 0 to 90 degrees, the lower right.
            val startAngle = 90f * quadrant
            val sweepAngle = 90f
            path.reset()
            path.arcTo(
                -radius,
                -radius,
                radius,
                radius,
                startAngle,
                sweepAngle,
                false,
            )
            // Closing back to the local origin turns the arc into a pie wedge centred on (x, y).
            path.lineTo(0f, 0f)
            path.close()
            canvas.drawPath(path, paint)
            canvas.restoreToCount(save)
        }

        fun drawEdge(
            canvas: Canvas,
            paint: Paint,
            rect: RectF,
            x: Float,
            y: Float,
            quadrant: Int,
        ) {
            // Nothing is drawn when the rect is empty in whole pixels.
            if (
                rect.left.toInt() < rect.right.toInt() &&
                rect.top.toInt() < rect.bottom.toInt()
            ) {
                val save = canvas.save()
                canvas.translate(x, y)
                val angle = 90f * quadrant
                // Rotating about the translated origin turns the strip's negative-x side outward
                // for each edge.
                canvas.rotate(angle)
                canvas.drawRect(rect, paint)
                canvas.restoreToCount(save)
            }
        }
    }
}
