/*
 * Turns the network filter response into screen models, mapping the optional default filter and
 * each filter entry; a missing default stays null.
 */
package ru.zalvitia.smartstaff.ui.colleagues.models

import ru.zalvitia.smartstaff.data.api.model.EmployeeFilterResponseNetworkModel

class EmployeeFilterConfigItem(
    val defaultFilter: SearchType?,
    val filters: List<EmployeeFilterItem>
) {
    companion object {
        fun from(config: EmployeeFilterResponseNetworkModel): EmployeeFilterConfigItem =
            EmployeeFilterConfigItem(
                defaultFilter = config.defaultFilter?.let { SearchType.from(it) },
                filters = config.filters.map { EmployeeFilterItem.from(it) }
            )
    }
}
