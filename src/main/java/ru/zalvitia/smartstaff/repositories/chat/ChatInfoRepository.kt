/*
 * Turns the chat API's shared info stream into per-topic MessageEvent flows of read receipts and
 * key presses, and sends the user's own read receipt. Incoming notes are filtered by topic and
 * converted to events. Notes that cannot form an event become null and are dropped by
 * filterNotNull. Collection and sending run on Dispatchers.IO.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.chat.api.ChatApi
import ru.zalvitia.smartstaff.data.chat.models.NoteWhat
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEvent
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

object ChatInfoRepository {

    fun getInfoFlow(topic: String): Flow<MessageEvent> {
        // Wrapping the stream in flowOf(Unit).flatMapLatest means ChatApp.api.infoFlow is read
        // only when a collector starts, not when this method is called.
        return flowOf(Unit)
            .flatMapLatest { ChatApp.api.infoFlow }
            .filter { it.topic == topic }
            .map { info ->
                // On the "me" topic the event's own topic is carried in src
                if (info.topic == ChatApi.SpecialTopics.ME.topic) {
                    val src = info.src
                    // For example, a READ note with src set and seq 5 yields Read(src, from, 5),
                    // while a missing seq or src gives null. Any note type other than READ or KP
                    // is also null.
                    when (info.what) {
                        NoteWhat.READ -> {
                            val seq = info.seq
                            if (seq != null && src != null) {
                                MessageEvent.Read(src, info.from, seq)
                            } else {
                                null
                            }
                        }
                        NoteWhat.KP -> {
                            if (src != null) {
                                MessageEvent.KeyPress(src, info.from)
                            } else {
                                null
                            }
                        }
                        else -> null
                    }
                } else {
                    // Outside the "me" topic the note's own topic is used, so a KP note always
                    // yields an event, while a READ note still needs a non-null seq.
                    when (info.what) {
                        NoteWhat.READ -> {
                            val seq = info.seq
                            if (seq != null) {
                                MessageEvent.Read(info.topic, info.from, seq)
                            } else {
                                null
                            }
                        }
                        NoteWhat.KP -> {
                            MessageEvent.KeyPress(info.topic, info.from)
                        }
                        else -> null
                    }
                }
            }
            .filterNotNull()
            .flowOn(Dispatchers.IO)
    }

    /**
     * The added flowOn(Dispatchers.IO) repeats the dispatcher already applied inside getInfoFlow.
     */
    fun getTopicMeInfoFlow(): Flow<MessageEvent> {
        return getInfoFlow(topic = ChatApi.SpecialTopics.ME.topic)
            .flowOn(Dispatchers.IO)
    }

    /**
     * Sends a Read event naming ChatUserRepository.myUser as sender, with readSeq as its seq. The
     * caller suspends on Dispatchers.IO until sendNote returns.
     */
    suspend fun sendReadNote(topic: String, readSeq: Int): Unit = withContext(Dispatchers.IO) {
        ChatApp.api.infoApi.sendNote(
            info = MessageEvent.Read(
                topic = topic,
                from = ChatUserRepository.myUser,
                seq = readSeq
            )
        )
    }
}
