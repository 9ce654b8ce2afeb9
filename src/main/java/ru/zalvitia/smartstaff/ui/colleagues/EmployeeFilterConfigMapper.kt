/*
 * Wraps the companion factory of EmployeeFilterConfigItem as a plain function type. A network
 * filter response can then be mapped wherever a mapper function is expected, and each call just
 * delegates to from.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import ru.zalvitia.smartstaff.data.api.model.EmployeeFilterResponseNetworkModel
import ru.zalvitia.smartstaff.ui.colleagues.models.EmployeeFilterConfigItem

internal class EmployeeFilterConfigMapper(private val factory: EmployeeFilterConfigItem.Companion) :
    (EmployeeFilterResponseNetworkModel) -> EmployeeFilterConfigItem {
    override fun invoke(networkModel: EmployeeFilterResponseNetworkModel): EmployeeFilterConfigItem =
        factory.from(networkModel)
}
