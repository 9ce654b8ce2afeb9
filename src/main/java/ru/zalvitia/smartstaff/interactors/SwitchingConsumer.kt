/*
 * Consumer whose behaviour depends on kind: 0 passes each value straight to the lambda, while any
 * other kind hands the value and the lambda to
 * HolidayForApprovingDetailRepository.invokeSaveHolidayConsumer.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Consumer
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidayForApprovingDetailRepository

internal class SwitchingConsumer(private val kind: Int, private val function: (Any?) -> Unit) :
    Consumer<Any> {
    override fun accept(t:Any) {
        when (kind) {
            0 -> {
                function(t)
            }
            else -> {
                HolidayForApprovingDetailRepository.invokeSaveHolidayConsumer(t, function)
            }
        }
    }
}
