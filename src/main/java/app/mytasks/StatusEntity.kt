/*
 * Holds a status's id, name and three-way type, and StatusMapper builds it from the network status
 * model by mapping each network type constant to the same-named entity constant.
 */
package app.mytasks

import ru.zalvitia.smartstaff.data.api.model.my_tasks.StatusNetworkModel
import ru.zalvitia.smartstaff.data.api.model.my_tasks.StatusTypeNetworkModel
import ru.zalvitia.smartstaff.interactors.my_tasks.models.StatusTypeEntity

data class StatusEntity(
    val id: String,
    val name: String,
    val type: StatusTypeEntity
) {
    object StatusMapper {
        /**
         * The non-null assertions mean a network status missing its id, name or type throws a
         * NullPointerException instead of yielding a partial entity.
         */
        fun fromNetwork(status: StatusNetworkModel): StatusEntity {
            return StatusEntity(
                id = status.id!!,
                name = status.name!!,
                type = when (status.type!!) {
                    StatusTypeNetworkModel.STATUS_POSITIVE -> StatusTypeEntity.STATUS_POSITIVE
                    StatusTypeNetworkModel.STATUS_NEUTRAL -> StatusTypeEntity.STATUS_NEUTRAL
                    StatusTypeNetworkModel.STATUS_NEGATIVE -> StatusTypeEntity.STATUS_NEGATIVE
                }
            )
        }
    }
}
