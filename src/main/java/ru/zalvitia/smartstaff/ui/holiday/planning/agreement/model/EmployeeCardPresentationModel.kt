package ru.zalvitia.smartstaff.ui.holiday.planning.agreement.model

import com.google.android.gms.measurement.internal.a0_2
import holiday.EmployeeEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

data class EmployeeCardPresentationModel(
    val id: String,
    val avatar: ImageHolder?,
    val name: String,
    val position: String?
) {
    companion object {

        /**
         * A null imageUrl gives a null avatar; the name is passed through a0_2.c before storing.
         */
        fun from(employee: EmployeeEntity) = EmployeeCardPresentationModel(
            id = employee.id,
            avatar = employee.imageUrl?.let(ImageHolder::Url),
            name = a0_2.c(employee.name),
            position = employee.position
        )

        /**
         * Placeholder with empty id and name; avatar and position are null.
         */
        val EMPTY = EmployeeCardPresentationModel(
            id = "",
            avatar = null,
            name = "",
            position = null
        )
    }
}
