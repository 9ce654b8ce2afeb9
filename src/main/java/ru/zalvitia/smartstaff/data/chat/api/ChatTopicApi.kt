/*
 * Sends topic control requests (subscribe, create, delete, leave and description update) through
 * the shared ChatApi. Each method switches to Dispatchers.IO, takes a fresh request id from
 * api.nextReqId() and wraps one sub, del, leave or set model in a ClientMessageNetworkModel. It
 * then calls sendWithResponse with CTRL as the only accepted response type. Failures arrive as
 * ChatHttpException, and only the attach, create and leave paths can absorb a 304 code.
 */
package ru.zalvitia.smartstaff.data.chat.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.chat.ChatHttpException
import ru.zalvitia.smartstaff.data.chat.models.ClientMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.DelMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.DelWhat
import ru.zalvitia.smartstaff.data.chat.models.DescNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.LeaveMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.PublicNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.ResponseType
import ru.zalvitia.smartstaff.data.chat.models.ServerMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.SetDescMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.SetMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.SubMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.TheCardNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.TheCardPhotoNetworkModel

/**
 * Holds no state of its own, so every request id and connection detail comes from the shared api.
 */
class ChatTopicApi(
    private val api: ChatApi
) {
    /**
     * Returns true when the sub succeeds. It returns false only when the server answers 304 and
     * throwIfAlreadyAttached is false. For example, 304 with the flag false gives false, 304 with
     * the default true rethrows, and 404 always rethrows.
     */
    suspend fun attachToTopic(topic: String, throwIfAlreadyAttached: Boolean = true) = withContext(Dispatchers.IO) {
        try {
            api.sendWithResponse(
                ClientMessageNetworkModel(
                    sub = SubMessageNetworkModel(
                        id = api.nextReqId(),
                        topic = topic
                    )
                ),
                responseTypes = arrayOf(ResponseType.CTRL)
            )
            true
        } catch (e: ChatHttpException) {
            // 304: already attached
            if (throwIfAlreadyAttached || e.code != 304) throw e
            false
        }
    }

    /**
     * Reuses attachToTopic with the topic string of ChatApi.SpecialTopics.ME, so the same 304 rule
     * and true/false result apply.
     */
    suspend fun attachToTopicMe(throwIfAlreadyAttached: Boolean = true) = withContext(Dispatchers.IO) {
        attachToTopic(topic = ChatApi.SpecialTopics.ME.topic, throwIfAlreadyAttached = throwIfAlreadyAttached)
    }

    /**
     * Creates the topic by subscribing with a set description in one request, so the public card
     * is sent along with the sub. The result is the response cast to ServerMessageNetworkModel,
     * which throws ClassCastException if it is another type, or null on an absorbed 304.
     */
    suspend fun createTopic(
        topic: String,
        topicName: String,
        encodedPhoto: String?,
        photoType: String?,
        throwIfAlreadyAttached: Boolean = true
    ) = withContext(Dispatchers.IO) {
        try {
            api.sendWithResponse(
                ClientMessageNetworkModel(
                    sub = SubMessageNetworkModel(
                        id = api.nextReqId(),
                        topic = topic,
                        set = DescNetworkModel(
                            desc = PublicNetworkModel(
                                public = TheCardNetworkModel(
                                    fn = topicName,
                                    photo = encodedPhoto?.let {
                                        // A photo object is built only when encodedPhoto is
                                        // non-null. A null photoType is still passed through as
                                        // the type.
                                        TheCardPhotoNetworkModel(
                                            data = it,
                                            type = photoType
                                        )
                                    }
                                )
                            )
                        )
                    )
                ),
                responseTypes = arrayOf(ResponseType.CTRL)
            ) as ServerMessageNetworkModel
        } catch (e: ChatHttpException) {
            // Uses the same rule as attachToTopic: 304 with throwIfAlreadyAttached false yields
            // null, and anything else propagates.
            if (throwIfAlreadyAttached || e.code != 304) throw e
            null
        }
    }

    /**
     * Sends a hard delete of the whole topic. Any ChatHttpException propagates, and the response
     * is discarded.
     */
    suspend fun deleteTopic(topic: String) {
        withContext(Dispatchers.IO) {
            api.sendWithResponse(
                ClientMessageNetworkModel(
                    del = DelMessageNetworkModel(
                        id = api.nextReqId(),
                        topic = topic,
                        what = DelWhat.TOPIC.what,
                        isHard = true
                    )
                ),
                responseTypes = arrayOf(ResponseType.CTRL)
            )
        }
    }

    /**
     * The unsub value is sent as isUnsub. Unlike attach, the default here absorbs a 304 because
     * throwIfNotAttached defaults to false. Any other code, or 304 with the flag true, rethrows.
     */
    suspend fun leaveTopic(topic: String, unsub: Boolean = false, throwIfNotAttached: Boolean = false): Unit = withContext(Dispatchers.IO) {
        try {
            api.sendWithResponse(
                ClientMessageNetworkModel(
                    leave = LeaveMessageNetworkModel(
                        id = api.nextReqId(),
                        topic = topic,
                        isUnsub = unsub
                    )
                ),
                responseTypes = arrayOf(ResponseType.CTRL)
            )
        } catch (e: ChatHttpException) {
            // 304: not attached
            if (throwIfNotAttached || e.code != 304) throw e
        }
    }

    /**
     * Updates the public card with a set request and has no 304 handling, so every
     * ChatHttpException reaches the caller. The cast response is not returned.
     */
    suspend fun updateTopicData(topic: String, topicName: String, encodedPhoto: String?, photoType: String?) {
        withContext(Dispatchers.IO) {
            api.sendWithResponse(
                ClientMessageNetworkModel(
                    set = SetMessageNetworkModel(
                        id = api.nextReqId(),
                        topic = topic,
                        desc = SetDescMessageNetworkModel(
                            public = TheCardNetworkModel(fn = topicName, photo = encodedPhoto?.let {
                                // As in createTopic, the photo is included only for a non-null
                                // encodedPhoto.
                                TheCardPhotoNetworkModel(data = it, type = photoType)
                            })
                        )
                    )
                ),
                responseTypes = arrayOf(ResponseType.CTRL)
            ) as ServerMessageNetworkModel
        }
    }
}
