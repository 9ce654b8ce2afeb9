/*
 * Sums a person's holiday balances into a whole-day count and shows it as a person button's
 * subtitle. On the IO dispatcher it fetches balances, converts them with
 * HolidayBalanceDbModel.fromResponse, cuts each entry to whole days and adds them up; any failure
 * is logged and gives null.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.profile

import kotlin.math.abs
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.localdb.HolidayBalanceDbModel
import app.localdb.PersonButtonDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi

object ProfileRestHolidaysActionItemRepository {

    private suspend fun getHolidaysFromNetwork(): List<HolidayBalanceDbModel> =
        smartStuffApi.getHolidaysSuspend().handleResponse()
            .let { HolidayBalanceDbModel.fromResponse(it) }

    private val smartStuffApi: SmartStaffApi
        get() = findApi()


    suspend fun getActionPayloadFromNetwork(personButton: PersonButtonDbModel): PersonButtonDbModel? =
        withContext(Dispatchers.IO) {
            runCatching {
                val holidays = getHolidaysFromNetwork()

                var restHolidaysCount = 0
                // Each entry is cut toward zero before summing, so balances of 3.9 and -2.7 count
                // as 3 and -2 for a total of 1; an empty list gives 0.
                holidays.forEach {
                    // Whole days only, keeping the sign of the balance
                    val holidaysCount: Int = floor(abs(it.days)).toInt().let { days ->
                        if (it.days < 0) -days else days
                    }

                    restHolidaysCount += holidaysCount
                }

                // The total is carried as text in the subtitle field.
                personButton.copy(subtitle = restHolidaysCount.toString())
            }
                .onFailure { this.logError(it) }
                .getOrNull()
        }
}
