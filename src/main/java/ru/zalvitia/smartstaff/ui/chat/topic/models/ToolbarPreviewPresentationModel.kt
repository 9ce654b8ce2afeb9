/*
 * Holds the parcelable preview toolbar state: a name, online flag, optional avatar URL or inline
 * avatar data, and last-seen date. Three factories cover the possible sources: a network employee
 * with an optional person-to-person topic, a colleague list item, or a topic preview.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicPreviewEntity
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel
import java.util.Date

@Parcelize
data class ToolbarPreviewPresentationModel(
    val topicFn: String,
    val isOnline: Boolean,
    val avatarUrl: String? = null,
    val avatarData: String? = null,
    val seen: Date? = null
) : Parcelable {

    companion object {

        /**
         * Online only when a topic exists and reports online. A null topic also leaves seen null,
         * and avatarData always stays null here.
         */
        fun from(colleague: EmployeeNetworkModel, p2pTopic: TopicEntity?) =
            ToolbarPreviewPresentationModel(
                topicFn = colleague.name,
                isOnline = p2pTopic?.isOnline == true,
                avatarUrl = colleague.imageUrl,
                seen = p2pTopic?.seen
            )

        /**
         * A list item carries no presence, so isOnline is always false and seen stays null.
         */
        fun from(colleague: StaffItemPresentationModel) =
            ToolbarPreviewPresentationModel(
                topicFn = colleague.name,
                isOnline = false,
                avatarUrl = colleague.imageUrl
            )

        /**
         * Groups take the name and avatarData from the topic, and other previews take the name and
         * avatarUrl from staff. A missing source gives an empty name and false for online.
         */
        fun from(preview: TopicPreviewEntity): ToolbarPreviewPresentationModel {
            val topicEntity = preview.topicEntity
            return if (preview.isGroup) {
                ToolbarPreviewPresentationModel(
                    topicFn = topicEntity?.fn.orEmpty(),
                    isOnline = topicEntity?.isOnline ?: false,
                    avatarData = topicEntity?.avatarData,
                    seen = topicEntity?.seen
                )
            } else {
                val staff = preview.staffDbModel
                ToolbarPreviewPresentationModel(
                    topicFn = staff?.name.orEmpty(),
                    isOnline = topicEntity?.isOnline ?: false,
                    avatarUrl = staff?.imageUrl,
                    seen = topicEntity?.seen
                )
            }
        }
    }
}
