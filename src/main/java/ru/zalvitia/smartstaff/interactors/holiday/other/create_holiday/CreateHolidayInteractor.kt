package ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday

import ru.zalvitia.smartstaff.repositories.holiday.other.HolidayDetailsRepository
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidaysBalanceRepository

class CreateHolidayInteractor {

    /** The holiday balance's total days, again on each new balance. */
    fun getTotalHolidayDays() = TotalHolidayDaysFlowMapper(HolidaysBalanceRepository.getHolidays())

    suspend fun getHolidayTypes(): HolidayTypesBlockEntity {
        val holidaysRestResponses = HolidayDetailsRepository.getRestOfHolidays()
        // Only the exact type name "Основной" counts, and the Int conversion drops fractions, so
        // 10.5 plus 3.7 gives 14. With no match, id is empty.
        val resultTypesMainItem = HolidayTypeEntity(
            totalDays = holidaysRestResponses
                .map { it.holidays }
                .flatten()
                .filter { it.type.name == "Основной" }
                .map { it.days }
                .sum()
                .toInt(),
            id = holidaysRestResponses
                .map { it.holidays }
                .flatten()
                .find { it.type.name == "Основной" }?.type?.id ?: "",
            holidayType = "Основной"
        )
        // id prefers "Дополнительный" and falls back to any non-main type. totalDays sums
        // every type that is not "Основной".
        val resultTypesAdditionalItem = HolidayTypeEntity(
            id = holidaysRestResponses
                .map { it.holidays }
                .flatten()
                .find { it.type.name == "Дополнительный" }
                ?.type
                ?.id
                ?: holidaysRestResponses
                    .map { it.holidays }
                    .flatten()
                    .find { it.type.name != "Основной" }
                    ?.type
                    ?.id
                ?: "",
            holidayType = "Дополнительный",
            totalDays = holidaysRestResponses
                .map { it.holidays }
                .flatten()
                .filter { it.type.name != "Основной" }
                .sumOf { it.days }
                .toInt()
        )

        // The two entities point at each other so either can reach its counterpart.
        resultTypesMainItem.relatedHolidayType = resultTypesAdditionalItem
        resultTypesAdditionalItem.relatedHolidayType = resultTypesMainItem

        return HolidayTypesBlockEntity(resultTypesMainItem, resultTypesAdditionalItem)
    }
}
