/*
 * Reports whether a holiday type's count can rise by one. This is always true when the type is
 * unlimited, and otherwise true only while count is below maxCount.
 */
package ru.zalvitia.smartstaff.interactors.create_holiday

import app.core.common.domain.holiday.HolidayTypeEntity

class CanIncreaseIndependently(val entity: HolidayTypeEntity) : () -> Boolean {

    override fun invoke(): Boolean {
        return entity.isUnlimited || (entity.maxCount - entity.count - 1) >= 0
    }
}
