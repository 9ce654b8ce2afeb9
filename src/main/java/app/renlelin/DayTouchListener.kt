/*
 * Turns a finger lift on the calendar grid into a day click. It finds the day cell under the touch
 * point, reads the day number shown in that cell, and passes it with the calendar's current month
 * and year to the calendar's dayClickListener. Every event, not just the lift, is consumed by
 * returning true.
 */
package app.renlelin

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

import ru.zalvitia.smartstaff.databinding.CalendarItemDayBinding

import java.util.Calendar

import ru.zalvitia.smartstaff.core.utils.year
import ru.zalvitia.smartstaff.customview.calendar.CalendarView

internal class DayTouchListener(
    private val calendarView: CalendarView,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val x = event.x
            val y = event.y
            var dayItem: CalendarItemDayBinding? = null
            // Find the first day cell under the touch point, row by row
            rows@ for (row in calendarView.children) {
                if (y < row.top || y > row.bottom) continue
                // Cell bounds are relative to their row, so x is shifted into row coordinates.
                val rowX = x - row.left
                for (dayItemView in (row as ViewGroup).children) {
                    if (rowX >= dayItemView.left && rowX <= dayItemView.right) {
                        dayItem = CalendarItemDayBinding.bind(dayItemView)
                        break@rows
                    }
                }
            }
            dayItem?.let {
                // A cell whose text is not a number ends the click silently.
                val day = it.textView.text.toString().toIntOrNull() ?: return@let
                val dayClickListener = calendarView.dayClickListener ?: return@let
                dayClickListener.onDayClick(it.root, day, calendarView.month[Calendar.MONTH], calendarView.month.year)
            }
        }
        return true
    }
}
