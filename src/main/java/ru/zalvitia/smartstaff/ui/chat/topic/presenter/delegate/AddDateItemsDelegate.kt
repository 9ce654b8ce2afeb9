/*
 * Turns a list of chat messages into adapter items, inserting a date item after the messages of
 * each calendar day. Days are compared by the string from ChatDateUtils.formatYmd, so messages
 * count as one day when that string matches. Messages are assumed to arrive already ordered,
 * because only neighbouring messages are compared.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import ru.zalvitia.smartstaff.ui.chat.common.util.ChatDateUtils
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AudioMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.DateItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.MessageAdapterItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.MessagePresentationModelFactory
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel

internal object AddDateItemsDelegate {

    fun addDateItems(
        messageWithStaffList: List<MessageWithStaffPresentationModel>,
        activeAudioMessagePresentationModel: AudioMessagePresentationModel?
    ): List<MessageAdapterItemPresentationModel> {
        // Returning early keeps first() and last() below from throwing, and means an empty chat
        // gets no date items.
        if (messageWithStaffList.isEmpty()) {
            return emptyList()
        }

        return mutableListOf<MessageAdapterItemPresentationModel>()
            .run {
                // Holds the first message of the current day group, whose timestamp labels that
                // group's date item.
                var prevPresentationModel = messageWithStaffList.first()
                var prevDate = ChatDateUtils.formatYmd(prevPresentationModel.message.ts)

                // A date item is placed after the messages of each day
                messageWithStaffList.forEach { presentationModel ->
                    val nextDate = ChatDateUtils.formatYmd(presentationModel.message.ts)
                    // Example: days A, A, B give message A1, message A2, date A, message B, date
                    // B.
                    if (nextDate != prevDate) {
                        add(DateItemPresentationModel.from(prevPresentationModel.message.ts))
                        prevPresentationModel = presentationModel
                        prevDate = nextDate
                    }
                    // A message the factory maps to null is left out, but its day still counts for
                    // grouping.
                    MessagePresentationModelFactory.create(presentationModel, activeAudioMessagePresentationModel)?.let { add(it) }
                }

                // Closes the last day group, which the loop never closes.
                add(DateItemPresentationModel.from(messageWithStaffList.last().message.ts))

                this
            }
    }

}
