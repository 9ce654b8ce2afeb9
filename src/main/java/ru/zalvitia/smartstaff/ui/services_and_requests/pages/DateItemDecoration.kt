/*
 * Groups RecyclerView items by calendar day. It draws a date header above the first item of each
 * day and can draw a thin line between items of the same day. For each position it compares
 * getItemDate for that item and the one before it. getItemOffsets reserves header height or
 * itemSpace above the item, and onDrawOver paints into that gap after the children are drawn. Both
 * use the same isNewDate test, so the space reserved and the header drawn stay in step.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.pages

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.Paddings
import ru.zalvitia.smartstaff.core.utils.addDaysDefault
import ru.zalvitia.smartstaff.core.utils.getYearDefault
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

class DateItemDecoration(
    private val context: Context,
    private val drawLines: Boolean = false,
    private val textPaddings: Paddings = Paddings(),
    private val linePaddings: Paddings = Paddings(),
    private val itemSpace: Int = 0,
    private val getItemDate: (pos: Int) -> Date,
) : RecyclerView.ItemDecoration() {

    /**
     * Header gap in pixels is 44dp plus the top and bottom text paddings; paddings of 8 and 8 give
     * dpToPx(60).
     */
    private val textDividerHeight = dpToPx(44 + textPaddings.top.toInt() + textPaddings.bottom.toInt())
    private val dividerHeight = dpToPx(1)

    private val dateFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())
    private val dateWithYearFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    private val inflater = LayoutInflater.from(context)

    private val dividerPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.dividerColorMain)
    }

    private val backgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.layerColorLayer1)
    }

    private val textPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.textColorSecondary)
        textSize = context.resources.displayMetrics.scaledDensity * 14f + 0.5f
        typeface = ResourcesCompat.getFont(context, R.font.roboto)
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
    }

    private fun drawDivider(canvas: Canvas, child: View, text: String) {
        val textBounds = Rect()

        // Height is measured from the first two characters only. The baseline sits 8dp plus half
        // that height plus the bottom padding above the child's top, inside the gap reserved by
        // getItemOffsets.
        textPaint.getTextBounds(text, 0, 2, textBounds)
        val y =
            child.top - dpToPx(8) - textBounds.height() / 2 - textPaddings.bottom.dpToPx().toInt()
        canvas.drawText(
            text,
            textPaddings.left.dpToPx().toInt().toFloat(),
            y.toFloat(),
            textPaint
        )
    }

    private fun drawHorizontalDivider(canvas: Canvas, child: View) {
        // The 1dp line is centred on child.top, half above and half below. It spans the canvas
        // width minus the left and right line paddings.
        canvas.drawRect(
            /* left = */ linePaddings.left.dpToPx().toInt().toFloat(),
            /* top = */ child.top - dividerHeight / 2f,
            /* right = */ (canvas.width - linePaddings.right.dpToPx().toInt()).toFloat(),
            /* bottom = */ child.top + dividerHeight / 2f,
            /* paint = */ dividerPaint
        )
    }

    /**
     * Compares year, month and day of month in the default time zone, so two times on the same
     * local day are equal whatever their hours.
     */
    private fun Date.eqWithoutTime(another: Date): Boolean {
        val a = Calendar.getInstance(TimeZone.getDefault())
        a.time = this

        val b = Calendar.getInstance(TimeZone.getDefault())
        b.time = another

        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
                a.get(Calendar.MONTH) == b.get(Calendar.MONTH) &&
                a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH)
    }

    private fun getDateText(date: Date): String {
        val today = Date()

        val yearEqual = Date().getYearDefault() == date.getYearDefault()

        // Order matters: today and yesterday take precedence over the year check. Other dates in
        // the current year omit the year, and dates in any other year include it.
        return when {
            date.eqWithoutTime(today) -> context.getString(R.string.common_today)
            date.eqWithoutTime(today.addDaysDefault(-1)) -> context.getString(R.string.common_yesterday)
            yearEqual -> dateFormat.format(date)
            else -> dateWithYearFormat.format(date)
        }
    }

    /**
     * The first item has no previous date, so it always starts a new day.
     */
    private fun isNewDate(previousDate: Date?, date: Date): Boolean =
        previousDate == null || !date.eqWithoutTime(previousDate)

    override fun getItemOffsets(
        outRect: android.graphics.Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val pos = parent.getChildAdapterPosition(view)

        // A position of -1 means the view has no adapter position, so it gets no offset.
        if (pos == -1)
            return

        val previousPos = pos - 1

        val previousDate = if (previousPos > -1) getItemDate(previousPos) else null
        val date = getItemDate(pos)

        // With dates A, A, B, positions 0 and 2 get the header height and position 1 gets
        // dpToPx(itemSpace).
        if (isNewDate(previousDate, date)) {
            outRect.top = textDividerHeight
        } else {
            outRect.top = dpToPx(itemSpace)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)

            if (pos == -1)
                continue

            val previousDate = if (pos > 0) getItemDate(pos - 1) else null
            val date = getItemDate(pos)

            // A header is drawn over the first item of each day. Lines appear only between items
            // of the same day, and only when drawLines is set.
            if (isNewDate(previousDate, date)) {
                drawDivider(canvas, child, getDateText(date))
            } else if (drawLines) {
                drawHorizontalDivider(canvas, child)
            }
        }
    }
}
