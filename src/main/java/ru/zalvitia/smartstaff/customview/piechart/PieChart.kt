/*
 * Draws each item as a stroked arc of one ring, in list order, with the item's own color and
 * shadow; sectors gives the angles used for drawing.
 */
package ru.zalvitia.smartstaff.customview.piechart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.chart.PieDataItem
import app.chart.SectorRange

/** A ring chart: one arc per item, its sweep proportional to the item's value. */
class PieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var lineWidth: Float = 0f

    var pieDataItems: List<PieDataItem> = emptyList()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()

    /** The start and end angle of each item's arc, clockwise from the top. */
    fun sectors(): List<SectorRange> {
        // Values 1 and 3 total 4 and give arcs from -90 to 0 and from 0 to 270; a total of zero or
        // less yields no sectors, so nothing is drawn.
        val total = pieDataItems.sumOf { it.value.toDouble() }.toFloat()
        if (total <= 0f) return emptyList()
        var start = -90f
        return pieDataItems.map { item ->
            val sweep = 360f * item.value / total
            SectorRange(start, start + sweep).also { start += sweep }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the stroke is inset so the ring's outer edge stays inside the padding.
        val inset = lineWidth / 2
        bounds.set(paddingLeft + inset, paddingTop + inset, width - paddingRight - inset, height - paddingBottom - inset)
        paint.strokeWidth = lineWidth
        sectors().forEachIndexed { index, sector ->
            val item = pieDataItems[index]
            paint.color = item.color
            paint.setShadowLayer(item.shadowRadius, item.shadowDeltaX, item.shadowDeltaY, item.shadowColor)
            canvas.drawArc(bounds, sector.startAngle, sector.endAngle - sector.startAngle, false, paint)
        }
    }
}
