/*
 * Builds the ordered list of rows shown for a holiday form from the form entity, its presentation
 * status and an overlap flag. A dates row always comes first and a substitute row second.
 * Coordinator and HR specialist rows are appended only when present, and a status row is appended
 * last unless the status is PREPARED. The list therefore holds two to five items.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.base_form.util

import form.HolidayFormEntity
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataDatesPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.IHolidayDataItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayStatusPresentationModel

object FormPresenterUtils {

    /**
     * Example: a form with no coordinator, an HR specialist and a non-PREPARED status yields rows
     * with ids "1", "2", "4", "5".
     */
    fun provideHolidayDataItems(holidayForm: HolidayFormEntity,
                                status: HolidayStatusPresentationModel,
                                isOverlap: Boolean): List<IHolidayDataItemPresentationModel> {
        // Local vals let the null checks below smart-cast the old values to non-null for the call.
        val oldStartDate = holidayForm.oldStartDate
        val oldEndDate = holidayForm.oldEndDate
        val oldDays = holidayForm.oldDays
        // A rescheduled form shows its new dates beside the old ones; any other form shows only
        // its dates. Both rows use the same id "1".
        val holidayData: IHolidayDataItemPresentationModel = if (oldStartDate != null && oldEndDate != null && oldDays != null) {
            HolidayDataDatesPresentationModel.from("1",
                    holidayForm.startDate,
                    holidayForm.endDate,
                    holidayForm.days,
                    oldStartDate,
                    oldEndDate,
                    oldDays)
        } else {
            HolidayDataPresentationModel.fromHolidaysDates(holidayForm.startDate, holidayForm.endDate, "1")
        }
        val list: MutableList<IHolidayDataItemPresentationModel> = mutableListOf(holidayData)

        // Item ids are fixed per row kind, independent of which optional rows are present
        list.add(HolidayDataPresentationModel.parseSubstitute(holidayForm.substitute, "2", false, isOverlap))
        holidayForm.coordinator?.also {
            list.add(HolidayDataPresentationModel.parseCoordinator(it, "3"))
        }
        holidayForm.hrSpecialist?.also {
            list.add(HolidayDataPresentationModel.parseHRSpecialist(it, "4"))
        }
        // A PREPARED form gets no status row.
        if (status != HolidayStatusPresentationModel.PREPARED) {
            list.add(HolidayDataPresentationModel.fromHolidayStatus(status.statusTitle, status, "5"))
        }

        return list
    }

}
