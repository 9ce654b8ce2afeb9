package ru.zalvitia.smartstaff.ui.holiday.common.base_form.util

import ok.HolidayFormEntity
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataDatesPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.IHolidayDataItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayStatusPresentationModel

object FormPresenterUtils {

    /**
     * Rows come in a fixed order: dates, substitute, then coordinator and HR specialist when
     * present, then status. The substitute row is always added.
     */
    fun provideHolidayDataItems(holidayForm: HolidayFormEntity,
                                status: HolidayStatusPresentationModel,
                                isOverlap: Boolean): List<IHolidayDataItemPresentationModel> {
        val startDate = holidayForm.startDate
        val endDate = holidayForm.endDate
        val length = holidayForm.length
        // The full dates row needs start, end and length together. If any is null, it falls back
        // to a row with only the title and subtitle, under the same id "1".
        val holidayData: IHolidayDataItemPresentationModel = if (startDate != null && endDate != null && length != null) {
            HolidayDataDatesPresentationModel.from("1",
                    holidayForm.datesTitle,
                    holidayForm.datesSubtitle,
                    holidayForm.holidayKind,
                    startDate,
                    endDate,
                    length)
        } else {
            HolidayDataPresentationModel.fromHolidaysDates(holidayForm.datesTitle, holidayForm.datesSubtitle, "1")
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
        // Prepared forms get no status row, so the list ends after the people rows.
        if (status != HolidayStatusPresentationModel.PREPARED) {
            list.add(HolidayDataPresentationModel.fromHolidayStatus(status.statusTitle, status, "5"))
        }

        return list
    }

}
