/*
 * Describes one row of the file source list by its type, icon and title. The resources are
 * resolved later, in the view holder.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.dialog.select_file.adapter

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

data class SelectFileItemPresentationModel(
    val id: SelectFileItemType,
    val icon: ImageHolder,
    val title: TextHolder
) {
    companion object {
        /**
         * Produces one row per SelectFileItemType value in enum order. The exhaustive when forces
         * a mapping for any new type, so the list and the enum cannot drift apart.
         */
        fun provideItems() = SelectFileItemType.values().map {
            when (it) {
                SelectFileItemType.FROM_FILE -> {
                    SelectFileItemPresentationModel(
                        id = it,
                        icon = ImageHolder.Resource(R.drawable.ic_24_file),
                        title = TextHolder.Resource(R.string.select_file_from_files)
                    )
                }
            }
        }
    }
}
