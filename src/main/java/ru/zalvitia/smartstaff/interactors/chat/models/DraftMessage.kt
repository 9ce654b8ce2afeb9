/*
 * Sealed draft contract; implementers must share this module and package.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

sealed interface DraftMessage {
    val topic: String
    val status: MessageStatusEntity
    val tmpId: String
    fun withStatus(status: MessageStatusEntity): DraftMessage
}
