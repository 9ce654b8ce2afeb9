// Stand-in for kizitonwose CalendarView 1.x model (com.github.kizitonwose:CalendarView): a day cell and the month it belongs to.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate

/** Which month a cell's date falls in, relative to the month being shown. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

data class CalendarDay(val date: LocalDate, val owner: DayOwner)
