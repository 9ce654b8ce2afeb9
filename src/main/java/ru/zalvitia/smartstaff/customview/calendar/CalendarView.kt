/*
 * Draws one month as a Monday-first grid of day cells in up to six table rows; each cell shows a
 * day number or an avatar image. month holds day 1 of the displayed month. updateDays hides unused
 * rows, numbers the cells and styles each day from the current day, the red, unavailable and
 * weekend sets, and the periods. The setters only store their input, so callers must call
 * updateDays after changing month or any data. Touches go to a DayTouchListener built around this
 * view.
 */
package ru.zalvitia.smartstaff.customview.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.view.children
import app.binding.ImageTextBinding
import app.renlelin.CalendarPeriodPresentationModel
import app.renlelin.DayTouchListener
import app.renlelin.OnDayClickListener
import androidx.appcompat.content.res.AppCompatResources
import java.util.Calendar
import java.util.GregorianCalendar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.toUtcGregorianCalendar
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.resource_holders.setImage

@SuppressLint("ClickableViewAccessibility")
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : TableLayout(context, attrs) {

    private val selectedDayBackground: Drawable
    private val markedDayBackground: GradientDrawable
    private val singleDayPeriodRes = R.drawable.bg_calendar_one_day_period
    private val periodStartRes = R.drawable.bg_calendar_period_start
    private val periodMiddleRes = R.drawable.bg_calendar_period_middle
    private val periodEndRes = R.drawable.bg_calendar_period_end
    private val highlightTint: ColorStateList
    private val errorTextColor: Int
    private val textColor: Int
    private val disabledTextColor: Int
    private val redUnavailableColor: Int
    private val selectedTextColor: Int
    private val transparentColor: Int

    var month: GregorianCalendar
    private var periods: List<CalendarPeriodPresentationModel> = emptyList()
    private var redDays: Set<Int> = emptySet()
    private var unavailableDays: Set<Int> = emptySet()
    private var weekendDays: Set<Int> = emptySet()
    internal var dayClickListener: OnDayClickListener? = null
    private var currentDay: Int? = null

    init {
        selectedDayBackground = AppCompatResources.getDrawable(context, R.drawable.bg_calendar_one_day_stroke)!!

        // mutate gives this drawable its own state, so the stroke set next does not alter
        // selectedDayBackground, which comes from the same resource.
        markedDayBackground = AppCompatResources.getDrawable(context, R.drawable.bg_calendar_one_day_stroke)!!
            .mutate() as GradientDrawable
        markedDayBackground.setStroke(dpToPx(1), context.getColor(R.color.dividerColorMain))

        highlightTint = ColorStateList.valueOf(context.getColor(R.color.contrastColorRed60))
        errorTextColor = context.getColor(R.color.statusColorTextError)
        textColor = context.getColor(R.color.textColorMain)
        disabledTextColor = context.getColor(R.color.statusColorTextDisabled)
        redUnavailableColor = context.getColor(R.color.contrastColorRed30)
        selectedTextColor = context.getColor(R.color.textColorPrimary)
        transparentColor = context.getColor(android.R.color.transparent)

        // updateDays reads the day of week of month as that of day 1, so month must stay on the
        // first of the month; any other day shifts the whole grid.
        month = Calendar.getInstance().toUtcGregorianCalendar()
        month.set(Calendar.DAY_OF_MONTH, 1)

        isStretchAllColumns = true

        // Six rows cover the most weeks a month can span in a Monday-first grid; unused rows are
        // hidden, not removed.
        for (i in 0 until 6) {
            inflate(context, R.layout.calendar_row, this)
        }

        updateDays()
        setOnTouchListener(DayTouchListener(this))
    }

    fun updateDays() {
        // количество дней в выбранном месяце
        val lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH)
        //день недели первого дня в выбранном месяце
        val firstDayOfWeek = month.get(Calendar.DAY_OF_WEEK)
        //количество дней, которые не помещаются в первую неделю на которую пихается первый день недели
        val lastDayInLastWeek = lastDay - (7 - (if (firstDayOfWeek < 2) 6 else firstDayOfWeek - 2))
        //количество недель в выбранном месяце
        val numberOfWeeks = lastDayInLastWeek / 7 + 1 + (if (lastDayInLastWeek % 7 == 0) 0 else 1)

        // Example: a 31-day month starting on Sunday has offset 6, so lastDayInLastWeek is 31 − 1
        // = 30 and numberOfWeeks is 4 + 1 + 1 = 6. A 28-day month starting on Monday gives 28 − 7
        // = 21 and 3 + 1 + 0 = 4 rows.
        children.forEachIndexed { index, it ->
            it.visibility = if (index + 1 > numberOfWeeks) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        val firstDayOfWeekVal = month.get(Calendar.DAY_OF_WEEK)
        // Reduces to 1 − offset, where offset counts the blank cells before day 1. A month
        // starting on Sunday gives −5, so cells −5..0 stay empty and day 1 lands in the seventh
        // column.
        val firstDay = firstDayOfWeekVal.let {
            var offset = if (firstDayOfWeekVal >= 2) firstDayOfWeekVal - 2 else 6
            val numOfDaysInFirstWeek = 7
            offset = numOfDaysInFirstWeek - offset
            1 + (offset - numOfDaysInFirstWeek)
        }

        var numb = firstDay
        val firstDayOfNumb = 1

        val range = firstDayOfNumb..month.getActualMaximum(Calendar.DAY_OF_MONTH)

        // numb advances by one per cell across visible rows only; cells whose number falls outside
        // 1..lastDay are cleared.
        children.forEach child@{ row ->
            if (row.visibility != View.VISIBLE) return@child

            (row as TableRow).children.forEach { view ->
                val viewBinding = ImageTextBinding.bind(view)
                if (numb in range step 1) {
                    viewBinding.textView.text = "$numb"
                    val redDay = redDays.contains(numb)
                    val activeDay = currentDay == numb
                    val disabledDay = unavailableDays.contains(numb)


                    // Precedence: the current day wins, then a day both red and unavailable, then
                    // unavailable, then red; a matching period below can still override it.
                    viewBinding.textView.setTextColor(
                        when {
                            activeDay -> selectedTextColor
                            redDay && disabledDay -> redUnavailableColor
                            disabledDay -> disabledTextColor
                            redDay -> errorTextColor
                            else -> textColor
                        }
                    )

                    viewBinding.textView.background =
                        when {
                            activeDay -> selectedDayBackground
                            weekendDays.contains(numb) -> markedDayBackground
                            else -> null
                        }

                    // Cells are reused whenever the month or data changes, so tint and image left
                    // by an earlier period are cleared before periods are applied.
                    viewBinding.textView.backgroundTintList = null


                    viewBinding.imageView.gone()

                    // Every period containing the day restyles it in list order, so with overlaps
                    // the later period's background, tint and text color win.
                    periods.forEach { period ->
                        if (numb in period.period) {
                            val periodSize = period.period.count()

                            // Splits a period into row segments. With day 1 on Monday and period
                            // 5..12: day 5 is first, so start; day 7 is Sunday, so end; day 8 is
                            // Monday, so start; days 9 to 11 are middle; day 12 is last, so end. A
                            // first day on Sunday or a last day on Monday sits alone in its row
                            // and gets the single-day shape.
                            val background = if (periodSize == 1) {
                                singleDayPeriodRes
                            } else {
                                // Works on a clone so month stays on day 1; adding numb − 1 days
                                // to day 1 gives this cell's date.
                                val calendar = month.clone() as Calendar
                                calendar.add(Calendar.DAY_OF_WEEK, numb - 1)

                                val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]

                                if (numb == period.period.first
                                    && dayOfWeek == Calendar.SUNDAY ||
                                    numb == period.period.last
                                    && dayOfWeek == Calendar.MONDAY
                                ) {
                                    singleDayPeriodRes
                                } else if (numb == period.period.first
                                    || dayOfWeek == Calendar.MONDAY
                                ) {
                                    periodStartRes
                                } else if (numb == period.period.last
                                    || dayOfWeek == Calendar.SUNDAY
                                ) {
                                    periodEndRes
                                } else {
                                    periodMiddleRes
                                }


                            }

                            viewBinding.textView.setBackgroundResource(background)
                            // A red day gets the highlight tint only when the period sets
                            // shouldShowRedDays; otherwise the period's own color is used.
                            val periodColor =
                                if (redDay && period.shouldShowRedDays) highlightTint
                                else ColorStateList.valueOf(context.getColor(period.bgColorResId))

                            viewBinding.textView.backgroundTintList = periodColor
                            // On the period's first day the number is made transparent and the
                            // avatar shown. return@forEach skips only the rest of this period, so
                            // a later overlapping period can still reset the text color and hide
                            // the image.
                            period.avatar?.let {
                                if (numb == period.period.first) {
                                    viewBinding.textView.setTextColor(transparentColor)
                                    viewBinding.imageView
                                        .setImage(
                                            it,
                                            ImageHolder.Resource(R.drawable.ic_chat_person)
                                        )
                                    viewBinding.imageView.visible()
                                    return@forEach
                                }
                            }

                            viewBinding.textView.setTextColor(
                                context.getColor(
                                    period.textColorResId
                                )
                            )
                            viewBinding.imageView.gone()
                        }
                    }
                } else {
                    viewBinding.imageView.gone()
                    viewBinding.textView.text = ""
                    viewBinding.textView.background = null
                }
                numb++
            }
        }
    }

    fun setCurrentDay(currentDay: Int?) {
        this.currentDay = currentDay
    }

    fun setOnDayClickListener(listener: OnDayClickListener) {
        dayClickListener = listener
    }

    fun setPeriods(periods: List<CalendarPeriodPresentationModel>) {
        this.periods = periods
    }

    fun setRedDays(days: Set<Int>) {
        redDays = days
    }

    fun setUnavailableDays(days: Set<Int>) {
        unavailableDays = days
    }

    fun setWeekendDays(days: Set<Int>) {
        weekendDays = days
    }
}
