/*
 * Builds get and set requests about a topic's description, sends each through the shared ChatApi,
 * and for reads returns the meta description from the reply. Every call switches to Dispatchers.IO
 * and takes a fresh request id from api.nextReqId() before building its ClientMessageNetworkModel.
 * getTopicMeDescription only delegates to getTopicDescription with the ME special topic.
 */
package ru.zalvitia.smartstaff.data.chat.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.chat.models.ClientMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetWhat
import ru.zalvitia.smartstaff.data.chat.models.MetaDescNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.ResponseType
import ru.zalvitia.smartstaff.data.chat.models.SetDescMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.SetDescPrivateMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.SetMessageNetworkModel

class ChatTopicDescApi(
    private val api: ChatApi
) {
    /**
     * Get ME-topic info
     */
    suspend fun getTopicMeDescription(): MetaDescNetworkModel? = withContext(Dispatchers.IO) {
        getTopicDescription(ChatApi.SpecialTopics.ME.topic)
    }

    /**
     * Get topic info
     */
    suspend fun getTopicDescription(topic: String): MetaDescNetworkModel? = withContext(Dispatchers.IO) {
        val message = ClientMessageNetworkModel(
            get = GetMessageNetworkModel(
                id = api.nextReqId(),
                topic = topic,
                what = GetWhat.DESC.what
            )
        )

        val response = api.sendWithResponse(
            request = message,
            responseTypes = arrayOf(ResponseType.CTRL, ResponseType.META)
        )

        // If the reply carries no meta, or its meta has no desc, the method returns null rather
        // than failing.
        response.meta?.desc
    }

    /**
     * Favorite a topic
     */
    suspend fun updateStarred(topic: String, isStarred: Boolean? = null) {
        withContext(Dispatchers.IO) {
            // Only the private starred flag is filled; with the default null isStarred, the
            // private part carries no starred value.
            val message = ClientMessageNetworkModel(
                set = SetMessageNetworkModel(
                    id = api.nextReqId(),
                    topic = topic,
                    desc = SetDescMessageNetworkModel(
                        `private` = SetDescPrivateMessageNetworkModel(
                            starred = isStarred
                        )
                    )
                )
            )

            // The reply is awaited but discarded, so the method returns Unit whatever the reply
            // contains.
            api.sendWithResponse(
                request = message,
                responseTypes = arrayOf(ResponseType.CTRL)
            )
        }
    }

}
