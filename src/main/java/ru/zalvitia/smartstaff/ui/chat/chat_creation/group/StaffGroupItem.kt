/*
 * Represents one colleague row in the group creation list, built from a network staff model and
 * compared by the nested DiffUtil callback. The list diffing treats two rows as the same entry
 * when their ids match, then checks contents to decide whether the row must be rebound.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group

import androidx.recyclerview.widget.DiffUtil

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

class StaffGroupItem(
    override val id: String,
    val name: String,
    var position: String,
    val isVaccinated: Boolean,
    val imageUrl: String?,
    var defaultAvatarResId: Int,
    var isFavorite: Boolean,
    var cellPhone: String,
    var workPhoneMain: String,
    var workPhoneExt: String,
    var email: String,
    var chatId: String = ""
) : IGroupCreationModel {

    override val itemViewType: Int
        get() = R.layout.item_group_details_creation_staff

    /**
     * Used by a list adapter to compute minimal updates; since id alone decides identity, two rows
     * sharing an id would be handled as one entry.
     */
    object DiffUtilCallback : DiffUtil.ItemCallback<StaffGroupItem>() {

        override fun areItemsTheSame(
            oldItem: StaffGroupItem,
            newItem: StaffGroupItem
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: StaffGroupItem,
            newItem: StaffGroupItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        /**
         * Position and chat id go through orEmpty, and a missing workPhone gives empty main and
         * ext parts, so these strings are never null; the default avatar resource is chosen from
         * the full name.
         */
        fun from(item: StaffNetworkModel) : StaffGroupItem {
            return StaffGroupItem(
                item.id,
                item.name,
                item.position.orEmpty(),
                item.isVaccinated,
                item.imageUrl,
                DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(item.name),
                item.isFavorite,
                item.cellPhone,
                item.workPhone?.main.orEmpty(),
                item.workPhone?.ext.orEmpty(),
                item.email,
                item.chatId.orEmpty()
            )
        }
    }

}
