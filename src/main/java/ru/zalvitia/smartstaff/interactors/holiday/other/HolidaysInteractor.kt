package ru.zalvitia.smartstaff.interactors.holiday.other

import kotlinx.coroutines.flow.MutableSharedFlow

import ru.zalvitia.smartstaff.repositories.holiday.other.HolidayDetailsRepository
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidaysBalanceRepository
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.HolidayPeriodItem

class HolidaysInteractor {

    companion object {
        /**
         * Shared by all instances. Senders use tryEmit, so one buffered slot lets it succeed; with
         * no replay, emissions made while nothing collects are lost.
         */
        val holidaysFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

        /** Requests to load the holiday balance screens again. */
        val reloadDataRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    }

    /** The holiday balance: the cached rows first, then the server's. */
    fun getHolidays() = HolidaysBalanceRepository.getHolidays()

    suspend fun getRestOfHolidaysForPeriods(): List<HolidayPeriodItem> {
        val holidaysResponses = HolidayDetailsRepository.getRestOfHolidays()
        // Responses are flattened into holidays, and each holiday may expand into several period
        // items, flattened again.
        return holidaysResponses
            .map { it.holidays }
            .flatten()
            .map { HolidayPeriodItem.from(it) }
            .flatten()
    }
}
