/*
 * Function that switches on kind: 0 applies the lambda and casts its result to LoadResult, while
 * every other kind hands the value and the lambda to
 * HolidaysForApprovingRepository.mapToHolidayList.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Function
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidaysForApprovingRepository

internal class SwitchingMapper(private val kind: Int, private val function: (Any?) -> Any?) :
    Function<Any, Any> {
    override fun apply(t:Any): Any {
        // Only exactly 0 selects the cast; negative and positive kinds alike take the else branch.
        return when (kind) {
            0 -> {
                function(t) as LoadResult<*>
            }
            else -> {
                HolidaysForApprovingRepository.mapToHolidayList(t, function)
            }
        }
    }
}
