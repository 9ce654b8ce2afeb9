/*
 * Converts network event types into rows that start unselected; an entry whose name is null is
 * dropped instead of being shown.
 */
package ru.zalvitia.smartstaff.ui.timesheet_new_event.models

import ru.zalvitia.smartstaff.data.api.model.TimeSheetEventTypeNetworkModel

data class EventTypePresentationModel(
	val description: String,
	var isSelected: Boolean,
) {
	companion object {
		fun from(networkModel: TimeSheetEventTypeNetworkModel): EventTypePresentationModel? =
			networkModel.name?.let {
				EventTypePresentationModel(
					it,
					false,
				)
			}

		fun from(networkModels: List<TimeSheetEventTypeNetworkModel>): List<EventTypePresentationModel> =
			networkModels.mapNotNull(::from)
	}
}
