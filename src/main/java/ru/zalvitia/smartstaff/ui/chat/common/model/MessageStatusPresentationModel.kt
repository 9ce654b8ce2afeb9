/*
 * Maps a chat message's delivery status to what the UI draws for it: an icon, the icon's tint and
 * an error flag. The public from builds the model by sending the status through two private
 * exhaustive when mappings and comparing it with ERROR, so adding a status to the enum forces both
 * mappings to be updated.
 */
package ru.zalvitia.smartstaff.ui.chat.common.model

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity.DELIVERED
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity.ERROR
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity.READ
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity.READY_TO_SEND
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity.SENDING
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity.SENT
import ru.zalvitia.smartstaff.resource_holders.ColorSpec
import ru.zalvitia.smartstaff.resource_holders.ColorSpec.ResourceColor
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

data class MessageStatusPresentationModel(
    val icon: ImageHolder,
    val iconTint: ColorSpec,
    val isError: Boolean
) {
    companion object {

        private fun getIcon(status: MessageStatusEntity): ImageHolder {
            return when(status) {
                // READY_TO_SEND, SENDING and SENT all share the clock icon, so only DELIVERED,
                // READ and ERROR get their own icons.
                READY_TO_SEND, SENDING, SENT -> ImageHolder.Resource(R.drawable.ic_24_clock)
                DELIVERED -> ImageHolder.Resource(R.drawable.ic_24_delivered)
                READ -> ImageHolder.Resource(R.drawable.ic_24_read)
                ERROR -> ImageHolder.Resource(R.drawable.ic_exclamation)
            }
        }

        private fun getIconTint(status: MessageStatusEntity): ColorSpec {
            return when(status) {
                // Every status except ERROR uses the main icon colour; ERROR alone gets the error
                // fill colour.
                READY_TO_SEND, SENDING, SENT, DELIVERED, READ ->
                    ResourceColor(R.color.iconColorMain)
                ERROR -> ResourceColor(R.color.statusColorFillError)
            }
        }

        /**
         * isError is true only for ERROR, the same case that gets the exclamation icon and the
         * error tint.
         */
        fun from(status: MessageStatusEntity) =
            MessageStatusPresentationModel(
                icon = getIcon(status),
                iconTint = getIconTint(status),
                isError = status == ERROR,
            )
    }
}
