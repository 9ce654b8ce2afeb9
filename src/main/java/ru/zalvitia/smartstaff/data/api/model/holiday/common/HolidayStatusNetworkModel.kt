/*
 * Enum for a holiday request's status as it is sent over the network. kotlinx.serialization writes
 * each status as its fixed Cyrillic label, and the enum is built one-to-one from the domain
 * HolidayStatusEntity.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity

@Serializable
enum class HolidayStatusNetworkModel {
    @SerialName(value = "Подготовлено")
    PREPARED,

    @SerialName(value = "Согласовано")
    APPROVED,

    @SerialName(value = "Отклонено")
    DECLINED,

    @SerialName(value = "Аннулировано")
    CANCELED,

    ;
    val serialName get() = HolidayStatusNetworkModel.serializer().descriptor.getElementName(ordinal)

    companion object {
        // The when has no else branch, so a new HolidayStatusEntity constant will not compile
        // until it is mapped here.
        fun from(status: HolidayStatusEntity): HolidayStatusNetworkModel {
            return when (status) {
                HolidayStatusEntity.PREPARED -> PREPARED
                HolidayStatusEntity.APPROVED -> APPROVED
                HolidayStatusEntity.DECLINED -> DECLINED
                HolidayStatusEntity.CANCELED -> CANCELED
            }
        }
    }
}
