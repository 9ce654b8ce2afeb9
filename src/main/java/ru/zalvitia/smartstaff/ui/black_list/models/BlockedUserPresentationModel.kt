/*
 * Holds the display data for one blocked-user row, built from the network staff model. The from()
 * function replaces a missing position with an empty string and picks the default avatar resource
 * from the full name.
 */
package ru.zalvitia.smartstaff.ui.black_list.models

import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

data class BlockedUserPresentationModel(
    val id: String,
    val name: String,
    val position: String,
    val imageUrl: String? = "",
    var defaultAvatarResId: Int,
) {
    companion object {
        fun from(staffNetworkModel: StaffNetworkModel) = with(staffNetworkModel) {
            BlockedUserPresentationModel(
                id,
                name,
                position.orEmpty(),
                imageUrl,
                defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(name),
            )
        }
    }
}
