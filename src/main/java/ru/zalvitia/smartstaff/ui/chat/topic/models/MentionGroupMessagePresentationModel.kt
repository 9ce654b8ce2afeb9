/*
 * Message row in the mention list. Its id is its text resource number as a string, and its view
 * type is the item_mention_message layout.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.models

import ru.zalvitia.smartstaff.R

class MentionGroupMessagePresentationModel(
    val textRes: Int
) : IMentionGroupPresentationModel(textRes.toString()) {

    override fun getItemViewType(): Int {
        return R.layout.item_mention_message
    }

    override fun toString(): String {
        return "MESSAGE"
    }
}
