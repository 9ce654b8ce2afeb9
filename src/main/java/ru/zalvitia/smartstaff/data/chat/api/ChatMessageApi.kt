/*
 * Builds client messages that delete, fetch and publish messages in a topic. Each request gets a
 * fresh id from ChatApi.nextReqId and goes through ChatApi.sendWithResponse on the IO dispatcher.
 * Each call lists only CTRL as the awaited response type. The class keeps no state of its own
 * beyond the injected ChatApi. Only getMessages returns a value, which is a count read from the
 * reply.
 */
package ru.zalvitia.smartstaff.data.chat.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.data.chat.models.ClientMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.DelMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.DelWhat
import ru.zalvitia.smartstaff.data.chat.models.ExtraNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetDataMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetWhat
import ru.zalvitia.smartstaff.data.chat.models.PubMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.ResponseType
import ru.zalvitia.smartstaff.data.chat.models.common.DeleteMessageRangeNetworkModel
import app.chat.models.DraftMessageApiModel

class ChatMessageApi(
    private val api: ChatApi
) {
    /**
     * Deletion is hard (isHard = true) and only a CTRL response type is listed as awaited.
     */
    suspend fun deleteMessages(topic: String, messageSeqList: List<Int>) {
        // The seq list goes to DeleteMessageRangeNetworkModel.fromSeqList, which produces the
        // delseq value; the reply returned by sendWithResponse is discarded.
        withContext(Dispatchers.IO) {
            val request = ClientMessageNetworkModel(
                del = DelMessageNetworkModel(
                    id = api.nextReqId(),
                    topic = topic,
                    what = DelWhat.MSG.what,
                    isHard = true,
                    delseq = DeleteMessageRangeNetworkModel.fromSeqList(messageSeqList)
                )
            )
            api.sendWithResponse(request, responseTypes = arrayOf(ResponseType.CTRL))
        }
    }

    suspend fun getMessages(
        topic: String,
        since: Int? = null,
        before: Int? = null,
        limit: Int? = null
    ) = withContext(Dispatchers.IO) {
        // Data stays null only when all three paging bounds are null, so the request then carries
        // no data block; if any one is set, for example limit = 20, the other two are passed as
        // null inside GetDataMessageNetworkModel.
        val data = if (since == null && before == null && limit == null) null
        else GetDataMessageNetworkModel(since, before, limit)
        val request = ClientMessageNetworkModel(
            get = GetMessageNetworkModel(
                id = api.nextReqId(),
                topic = topic,
                what = GetWhat.DATA.what,
                data = data
            )
        )
        val response = api.sendWithResponse(request, responseTypes = arrayOf(ResponseType.CTRL))
        // Falls back to 0 when the CTRL reply, its params or its count is null, so a missing count
        // reads the same as zero.
        response.ctrl?.params?.count?:0
    }

    suspend fun publishMessage(
        message: DraftMessageApiModel,
    ) {
        withContext(Dispatchers.IO) {
            val pubMessage = PubMessageNetworkModel(
                id = api.nextReqId(),
                topic = message.topic,
                head = message.head,
                content = message.content
            )
            // The extra block is attached only when the attachment list is non-empty; with an
            // empty list, extra is sent as null.
            val extra = ExtraNetworkModel(message.attachments)

            val request = ClientMessageNetworkModel(
                pub = pubMessage,
                extra = if (message.attachments.isEmpty()) null else extra
            )
            // The length comes from content.toString(), so it counts the characters of the
            // content's string form.
            val length = message.content.toString().length
            // nested copy carries the message with its content replaced by the content length
            val maskedPub = pubMessage.copy(content = jsonFormat.parseToJsonElement("...length=" + length + "..."))

            // The outer request still carries the full pub; insensitiveMessage holds a copy of
            // that same request with pub swapped for maskedPub, so both forms reach
            // sendWithResponse in one object.
            val requestWithCopy = request.copy(insensitiveMessage = request.copy(pub = maskedPub))
            // As in deleteMessages, the reply is awaited but not read.
            api.sendWithResponse(requestWithCopy, responseTypes = arrayOf(ResponseType.CTRL))
        }
    }
}
