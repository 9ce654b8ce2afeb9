/*
 * Asks the server for a topic's deletion history with a GET request marked GetWhat.DEL, a fresh
 * request id and optional since/before/limit bounds. The request is sent on the IO dispatcher, and
 * the call returns the del part of the reply's meta.
 */
package ru.zalvitia.smartstaff.data.chat.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.chat.models.ClientMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetDelMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetWhat
import ru.zalvitia.smartstaff.data.chat.models.ResponseType

class ChatMessageDeleteHistoryApi(
    private val api: ChatApi
) {
    /**
     * The del model is always built first and then replaced by null when since, before and limit
     * are all null, so an unbounded query sends no del block.
     */
    suspend fun getMessageDeleteHistory(
        topic: String,
        since: Int? = null,
        before: Int? = null,
        limit: Int? = null
    ) = GetDelMessageNetworkModel(
        since = since,
        before = before,
        limit = limit
    ).let { delData ->
        val data = if (since == null && before == null && limit == null) null else delData
        withContext(Dispatchers.IO) {
            val request = ClientMessageNetworkModel(
                get = GetMessageNetworkModel(
                    id = api.nextReqId(),
                    topic = topic,
                    what = GetWhat.DEL.what,
                    del = data
                )
            )
            val response =
                api.sendWithResponse(request, responseTypes = arrayOf(ResponseType.META, ResponseType.CTRL))
            // Null whenever the reply has no meta or its meta has no del, so callers must treat
            // null apart from an empty history.
            response.meta?.del
        }
    }
}
