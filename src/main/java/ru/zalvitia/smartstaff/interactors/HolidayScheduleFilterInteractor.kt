package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.repositories.holidayschedulefilter.HolidayScheduleFilterRepository
import ru.zalvitia.smartstaff.repositories.holidayschedulefilter.model.HolidayScheduleFilter

/** Reads the holiday schedule filter the user saved last. */
class HolidayScheduleFilterInteractor {

    fun getFilter(): HolidayScheduleFilter = HolidayScheduleFilterRepository.getSavedFilter()
}
