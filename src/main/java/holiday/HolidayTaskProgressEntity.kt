/*
 * Describes one stage of a holiday task, with its progress status, title and subtitle, and maps a
 * network stage model to it. The status is translated one to one between the network and entity
 * enums. A null status, title or subtitle throws.
 */
package holiday

import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskProgressNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskProgressStatusNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskProgressStatusEntity

data class HolidayTaskProgressEntity(
    val status: HolidayTaskProgressStatusEntity,
    val title: String,
    val subTitle: String,
) {
    object HolidayTaskProgressMapper {
        fun mapStage(stage: HolidayTaskProgressNetworkModel) = HolidayTaskProgressEntity(
            status = when (stage.status!!) {
                // This when also has no else branch, so adding a network status breaks compilation
                // until it gets an entity counterpart here.
                HolidayTaskProgressStatusNetworkModel.NOT_STARTED -> HolidayTaskProgressStatusEntity.NOT_STARTED
                HolidayTaskProgressStatusNetworkModel.STARTED -> HolidayTaskProgressStatusEntity.STARTED
                HolidayTaskProgressStatusNetworkModel.COMPLETED -> HolidayTaskProgressStatusEntity.COMPLETED
                HolidayTaskProgressStatusNetworkModel.CANCELLED -> HolidayTaskProgressStatusEntity.CANCELLED
                HolidayTaskProgressStatusNetworkModel.OVERDUE -> HolidayTaskProgressStatusEntity.OVERDUE
            },
            title = stage.title!!,
            subTitle = stage.subTitle!!,
        )
    }
}
