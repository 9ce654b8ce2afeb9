package app.weekview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Range
import android.view.View
import java.util.Calendar

/**
 * The business-calendar chart of the person buttons: one column a weekday (Monday to Friday), one
 * row an hour from 8:00, busy hours filled. Keys of the map are DAY_OF_WEEK numbers as text.
 */
class WeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var busyHoursMap: Map<String, List<Range<Int>>> = emptyMap()
    private val freePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE0, 0xE0, 0xE0) }
    private val busyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x2F, 0x80, 0xED) }
    private val cell = RectF()

    fun setBusyHoursMap(busyHoursMap: HashMap<String, List<Range<Int>>>) {
        this.busyHoursMap = busyHoursMap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val gap = resources.displayMetrics.density * 2
        val cellWidth = (width - gap * (DAYS - 1)) / DAYS
        val cellHeight = (height - gap * (HOURS - 1)) / HOURS
        val radius = minOf(cellWidth, cellHeight) / 4
        for (day in 0 until DAYS) {
            val ranges = busyHoursMap[(Calendar.MONDAY + day).toString()].orEmpty()
            for (row in 0 until HOURS) {
                val hour = FIRST_HOUR + row
                // A range covers its start hour up to its end hour; one starting and ending in the
                // same hour still marks that hour.
                val busy = ranges.any { hour >= it.lower && (hour < it.upper || hour == it.lower) }
                val left = day * (cellWidth + gap)
                val top = row * (cellHeight + gap)
                cell.set(left, top, left + cellWidth, top + cellHeight)
                canvas.drawRoundRect(cell, radius, radius, if (busy) busyPaint else freePaint)
            }
        }
    }

    private companion object {
        const val DAYS = 5
        const val HOURS = 13
        const val FIRST_HOUR = 8
    }
}
