package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.e_2
import kotlinx.coroutines.flow.f_2
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import app.chat.models.DeleteMessageRangeModel
import ru.zalvitia.smartstaff.data.chat.api.ChatApi
import ru.zalvitia.smartstaff.data.chat.models.PresWhat
import ru.zalvitia.smartstaff.interactors.chat.models.ChatEvent
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

object ChatEventsRepository {
    /**
     * Only presence messages whose topic equals the given topic pass the filter. So the ME
     * branches can match only when topic is ME, and the others only when it is not. Combinations
     * no branch covers map to null and are dropped by filterNotNull.
     */
    fun getEventsFlow(topic: String): Flow<ChatEvent> {
        // Switches from a single Unit trigger to the chat API presence flow
        return e_2.p({ ChatApp.api.presFlow }, f_2(Unit))
            .filter { presMessage -> presMessage.topic == topic }
            .map { presMessage ->
                when {
                    (presMessage.topic == ChatApi.SpecialTopics.ME.topic &&
                        presMessage.what == PresWhat.GONE.what) -> {
                        ChatEvent.TopicDeleted(presMessage.src)
                    }

                    (presMessage.topic == ChatApi.SpecialTopics.ME.topic &&
                        presMessage.what == PresWhat.ACS.what) -> {
                        ChatEvent.TopicSubscribed(presMessage.src)
                    }

                    (presMessage.topic == ChatApi.SpecialTopics.ME.topic &&
                        presMessage.what == PresWhat.UPD.what) -> {
                        ChatEvent.TopicUpdated(presMessage.src)
                    }

                    (presMessage.topic == ChatApi.SpecialTopics.ME.topic &&
                        presMessage.what == PresWhat.MSG.what) -> {
                        ChatEvent.NewMessage(
                            presMessage.src,
                            presMessage.seq,
                            presMessage.act
                        )
                    }

                    (presMessage.topic == ChatApi.SpecialTopics.ME.topic &&
                        presMessage.what == PresWhat.READ.what &&
                        presMessage.seq != null) -> {
                        // A READ without seq matches no later branch and is dropped.
                        ChatEvent.MessageRead(presMessage.src, presMessage.seq)
                    }

                    (presMessage.topic == ChatApi.SpecialTopics.ME.topic &&
                        presMessage.what == PresWhat.DEL.what &&
                        presMessage.clear != null) -> {
                        // Deletions on ME carry only the clear value, with no per-message list. A
                        // DEL without clear is dropped.
                        ChatEvent.MessageDeleted(
                            presMessage.src,
                            presMessage.clear,
                            deletedList = null
                        )
                    }

                    (presMessage.topic == ChatApi.SpecialTopics.ME.topic &&
                        (presMessage.what == PresWhat.ON.what || presMessage.what == PresWhat.OFF.what)) -> {
                        // ON and OFF share one branch, and isOnline is true only for ON.
                        ChatEvent.TopicIsOnline(
                            presMessage.src,
                            isOnline = presMessage.what == PresWhat.ON.what
                        )
                    }

                    (presMessage.topic != ChatApi.SpecialTopics.ME.topic &&
                        presMessage.what == PresWhat.DEL.what &&
                        presMessage.clear != null &&
                        presMessage.delseq != null) -> {
                        // Both clear and delseq are required here. The delseq ranges are expanded
                        // into a flat sequence list by toMessageSeqList.
                        ChatEvent.MessageDeleted(
                            presMessage.topic,
                            presMessage.clear,
                            deletedList = DeleteMessageRangeModel
                                .toMessageSeqList(presMessage.delseq)
                        )
                    }

                    (presMessage.topic != ChatApi.SpecialTopics.ME.topic && presMessage.what == PresWhat.ON.what) -> {
                        // Outside ME, ON and OFF are reported per src within the topic rather than
                        // as topic state.
                        ChatEvent.UserIsOnline(
                            presMessage.topic,
                            presMessage.src,
                            isOnline = true
                        )
                    }

                    (presMessage.topic != ChatApi.SpecialTopics.ME.topic && presMessage.what == PresWhat.OFF.what) -> {
                        ChatEvent.UserIsOnline(
                            presMessage.topic,
                            presMessage.src,
                            isOnline = false
                        )
                    }

                    (presMessage.topic != ChatApi.SpecialTopics.ME.topic && presMessage.what == PresWhat.ACS.what) -> {
                        ChatEvent.AccessControlUpdate(
                            presMessage.topic,
                            presMessage.src
                        )
                    }

                    else -> null
                }
            }.filterNotNull()
            .flowOn(Dispatchers.IO)
    }

    /**
     * Only the ME branches of getEventsFlow can produce events here.
     */
    fun getTopicMeEventFlow(): Flow<ChatEvent> = getEventsFlow(ChatApi.SpecialTopics.ME.topic).flowOn(Dispatchers.IO)
}
