// Stand-in for kizitonwose CalendarView 1.x CalendarView (com.github.kizitonwose:CalendarView): a RecyclerView of months, each a header and week rows of day cells.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth
import ru.zalvitia.smartstaff.R

/**
 * Months run horizontally, one page each. The day cell and month header views are inflated from
 * [dayViewResource] and [monthHeaderResource] (XML: app:cv_dayViewResource,
 * app:cv_monthHeaderResource) and handed to the binders' create(), then bound for each day/month.
 */
open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Assigning this or monthHeaderResource in code rebinds nothing until notifyCalendarChanged is
     * called, while the library's setters refresh the calendar themselves.
     */
    var dayViewResource = 0
    var monthHeaderResource = 0

    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; notifyCalendarChanged() }

    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) { field = value; notifyCalendarChanged() }

    private var months: List<CalendarMonth> = emptyList()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0).apply {
            dayViewResource = getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0)
            monthHeaderResource = getResourceId(R.styleable.CalendarView_cv_monthHeaderResource, 0)
            recycle()
        }
        // Always horizontal with one month per snapped page, unlike the library, which takes
        // orientation and scroll mode from cv_orientation and cv_scrollMode and by default scrolls
        // vertically and continuously.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
        adapter = MonthAdapter()
    }

    /** Shows every month from [startMonth] to [endMonth], weeks starting on [firstDayOfWeek]. */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        require(!endMonth.isBefore(startMonth)) { "endMonth is before startMonth" }
        months = generateSequence(startMonth) { it.plusMonths(1) }
            .takeWhile { !it.isAfter(endMonth) }
            .map { CalendarMonth.of(it, firstDayOfWeek) }
            .toList()
        notifyCalendarChanged()
    }

    /** Rebinds every month, header and day. */
    fun notifyCalendarChanged() {
        adapter?.notifyDataSetChanged()
    }

    private class MonthHolder(val root: LinearLayout) : ViewHolder(root) {
        var header: ViewContainer? = null
        val days = mutableListOf<ViewContainer>()
    }

    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount() = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val root = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
            return MonthHolder(root)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = months[position]
            val inflater = LayoutInflater.from(context)
            val root = holder.root
            root.removeAllViews()
            holder.days.clear()
            val headerBinder = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?
            if (headerBinder != null && monthHeaderResource != 0) {
                val view = inflater.inflate(monthHeaderResource, root, false)
                root.addView(view)
                headerBinder.bind(headerBinder.create(view).also { holder.header = it }, month)
            }
            val binder = dayBinder as DayBinder<ViewContainer>? ?: return
            // A zero dayViewResource just leaves months without day cells here, whereas the
            // library refuses it with an exception.
            if (dayViewResource == 0) return
            for (week in month.weekDays) {
                val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
                root.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                for (day in week) {
                    val view: View = inflater.inflate(dayViewResource, row, false)
                    row.addView(view, LinearLayout.LayoutParams(0, view.layoutParams?.height ?: LayoutParams.WRAP_CONTENT, 1f))
                    val container = binder.create(view)
                    holder.days += container
                    binder.bind(container, day)
                }
            }
        }
    }
}
