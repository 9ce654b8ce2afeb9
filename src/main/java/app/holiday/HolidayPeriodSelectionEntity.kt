/*
 * Holds the data for choosing a holiday period: remaining days, the year, per-month calendar info,
 * an optional substitute, the current holidays, and the new and old selected dates. The nested
 * Mapper builds it from the network model and throws NullPointerException on any required field
 * that is null; substitute info and the four dates may be null. The init block then flattens the
 * per-month lists and the current holidays into single lists of days and date ranges, so callers
 * need not walk the months themselves.
 */
package app.holiday

import android.util.Range
import java.util.ArrayList
import java.util.Date
import ru.zalvitia.smartstaff.data.api.model.holiday.common.period_selection.HolidayPeriodSelectionNetworkModel

data class HolidayPeriodSelectionEntity(
    /** Количество доступных дней отпуска */
    val holidaysRest: Int,
    /** Текущий год */
    val calendarYear: Int,
    val calendarInfo: List<CalendarInfoEntity>,
    val substituteInfo: SubstituteInfoEntity?,
    val currentHolidayList: List<CurrentHolidayRange>,
    val startDate: Date?,
    val endDate: Date?,
    val oldStartDate: Date?,
    val oldEndDate: Date?,
) {
    /** Выходные дни */
    val redDays: ArrayList<Date> = arrayListOf()
    /** Выходные дни */
    val weekendDays: ArrayList<Date> = arrayListOf()
    /** Текущие дни выбранного отпуска */
    val currentHolidayRanges: ArrayList<Range<Date>> = arrayListOf()
    /** Недоступные дни для выбора */
    val unavailableRanges: ArrayList<Range<Date>> = arrayListOf()
    /** Выходные для выбора */
    val weekendRanges: ArrayList<Range<Date>> = arrayListOf()

    /**
     * The property initializers above run first, so every list is empty here; entries are appended
     * month by month in calendarInfo order, with no sorting and no removal of duplicates.
     */
    init {
        calendarInfo.forEach {
            redDays.addAll(it.redDays)
        }

        calendarInfo.forEach {
            weekendDays.addAll(it.weekend)
        }

        // For example, two current holidays give two ranges, in the same order as
        // currentHolidayList.
        currentHolidayList.forEach {
            currentHolidayRanges.add(it.period)
        }

        calendarInfo.forEach {
            unavailableRanges.addAll(it.unavailableRanges)
        }

        calendarInfo.forEach {
            weekendRanges.addAll(it.weekendRanges)
        }
    }

    /**
     * Keeps no state, so the single MAPPER instance can serve every call.
     */
    class Mapper {
        /**
         * The result is built in one expression, so any null required field aborts the whole
         * mapping and no partial entity is produced.
         */
        fun fromNetworkModel(networkModel: HolidayPeriodSelectionNetworkModel) =
            HolidayPeriodSelectionEntity(
                holidaysRest = networkModel.holidaysRest!!,
                calendarYear = networkModel.calendarYear!!,
                calendarInfo = networkModel.calendarInfo!!.map {
                    CalendarInfoEntity(
                        monthOrder = it.monthOrder!!,
                        workDays = it.workDays!!,
                        summSdz = it.summSdz!!,
                        redDays = it.redDays!!,
                        unavailableDays = it.unavailableDays!!,
                        weekend = it.weekend!!,
                    )
                },
                substituteInfo = networkModel.substituteInfo?.let {
                    // A null network substitute maps to null, but a present one must have a
                    // non-null id and holidays; imageUrl alone may stay null.
                    SubstituteInfoEntity(
                        id = it.id!!,
                        imageUrl = it.imageUrl,
                        holidays = it.holidays!!.map {
                            SubstituteHolidayEntity(
                                id = it.id!!,
                                dateStart = it.dateStart!!,
                                dateEnd = it.dateEnd!!,
                                days = it.days!!,
                            )
                        },
                    )
                },
                currentHolidayList = networkModel.currentHolidayList!!.map {
                    // the day count is required but not kept
                    it.days!!
                    // A holiday whose dateEnd precedes its dateStart makes the Range inside
                    // CurrentHolidayRange throw, which aborts the whole mapping.
                    CurrentHolidayRange(
                        id = it.id!!,
                        taskId = it.taskId!!,
                        dateStart = it.dateStart!!,
                        dateEnd = it.dateEnd!!,
                        substitutionId = it.substitutionId!!,
                    )
                },
                startDate = networkModel.startDate,
                endDate = networkModel.endDate,
                oldStartDate = networkModel.oldStartDate,
                oldEndDate =  networkModel.oldEndDate,
            )
    }

    companion object {
        val MAPPER = Mapper()
    }
}
