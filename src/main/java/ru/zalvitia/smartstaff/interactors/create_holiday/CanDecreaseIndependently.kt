/*
 * Reports whether a holiday type's count can drop by one without going below zero, so a count of 0
 * gives false.
 */
package ru.zalvitia.smartstaff.interactors.create_holiday

import app.core.common.domain.holiday.HolidayTypeEntity

class CanDecreaseIndependently(val entity: HolidayTypeEntity) : () -> Boolean {

    override fun invoke(): Boolean {
        return (entity.count - 1) >= 0
    }
}
