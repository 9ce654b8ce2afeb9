/*
 * Defines the wire form of a holiday task's status, mirroring the domain statuses one to one. The
 * companion converts a domain status into this enum, and serialName exposes the name the
 * serializer writes for each constant.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity

@Serializable
enum class HolidayTaskStatusNetworkModel {
    NOT_STARTED,
    STARTED,
    COMPLETED,
    CANCELLED,
    OVERDUE,
    ;

    /**
     * Looks the name up in the generated serializer's descriptor by ordinal, because descriptor
     * element indices follow declaration order.
     */
    val serialName: String
        get() = serializer().descriptor.getElementName(ordinal)

    companion object {

        // The when is an expression, so it must be exhaustive: adding a domain status breaks
        // compilation until a mapping is added here.
        fun from(status: HolidayTaskStatusEntity) =
            when (status) {
                HolidayTaskStatusEntity.NOT_STARTED -> NOT_STARTED
                HolidayTaskStatusEntity.STARTED -> STARTED
                HolidayTaskStatusEntity.COMPLETED -> COMPLETED
                HolidayTaskStatusEntity.CANCELLED -> CANCELLED
                HolidayTaskStatusEntity.OVERDUE -> OVERDUE
            }
    }
}
