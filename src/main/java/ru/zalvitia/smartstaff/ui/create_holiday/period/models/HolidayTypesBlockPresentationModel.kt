/*
 * Bundles the main and additional holiday types into one display block, converting each through
 * the single-type mapper.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.period.models

import ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday.HolidayTypesBlockEntity

data class HolidayTypesBlockPresentationModel(
    val main: HolidayTypePresentationModel,
    val additional: HolidayTypePresentationModel
) {
    companion object {
        fun from(model: HolidayTypesBlockEntity) = HolidayTypesBlockPresentationModel(
            main = HolidayTypePresentationModel.from(model.main),
            additional = HolidayTypePresentationModel.from(model.additional)
        )
    }
}
