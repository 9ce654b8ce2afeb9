/*
 * Maps a domain message event to a serializable note; only read events produce one, carrying the
 * event's topic and sequence number.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEvent

@Serializable
data class NoteMessageNetworkModel(
    val topic: String,
    val what: NoteWhat,
    val seq: Int?
) {
    companion object {
        fun from(info: MessageEvent): NoteMessageNetworkModel? {
            if (info !is MessageEvent.Read) {
                return null
            }

            // The type check above smart-casts info to MessageEvent.Read, which makes its topic
            // and seq readable here.
            return NoteMessageNetworkModel(
                topic = info.topic,
                what = NoteWhat.READ,
                seq = info.seq,
            )
        }
    }
}
