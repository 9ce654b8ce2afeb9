/*
 * Encodes and decodes chat protocol messages with jsonFormat. A client message serialises only the
 * packet it carries, while a masked copy serves the insensitive string. A server ctrl packet
 * yields its id and its success. Deleted sequence numbers travel as ranges that expand back into a
 * sorted list.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.data.chat.models.common.DeleteMessageRangeNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.common.DeleteMessageRangeNetworkModel.Companion.toMessageSeqList

class ChatMessageModelsTest {

    @Test
    fun clientMessageEncodesOnlyItsPacketAndMasksTheSensitiveCopy() {
        val login = LoginMessageNetworkModel(id = "7", scheme = LoginScheme.BASIC.scheme, secret = "c2VjcmV0")
        val message = ClientMessageNetworkModel(login = login)
        // The copy carries an insensitiveMessage whose login secret is replaced, while its own
        // login keeps the real secret.
        val masked = message.copy(insensitiveMessage = message.copy(login = login.copy(secret = "...")))

        val json = jsonFormat.parseToJsonElement(masked.toJson()).jsonObject
        // Only the login key appears, so the other packets and insensitiveMessage stay out of the
        // JSON, and the real secret is what gets sent.
        assertEquals(setOf("login"), json.keys)
        assertEquals("c2VjcmV0", json["login"]!!.jsonObject["secret"]!!.jsonPrimitive.content)
        // The message id comes from the packet it carries, here the login's id.
        assertEquals("7", masked.id)
        // toInsensitiveString renders the masked copy, so the real secret must not appear in it.
        assertFalse(masked.toInsensitiveString().contains("c2VjcmV0"))
    }

    @Test
    fun serverControlMessageIsParsedWithItsIdAndStatus() {
        val message = jsonFormat.decodeFromString(
            ServerMessageNetworkModel.serializer(),
            """{"ctrl":{"id":"3","code":200,"text":"ok","params":{"user":"usrA","maxFileUploadSize":8388608},"ts":"2024-01-01T00:00:00Z"}}"""
        )
        assertEquals("3", message.id)
        // Code 200 counts as successful, and the 404 below does not.
        assertTrue(message.ctrl!!.isSuccessful())
        assertEquals("usrA", message.ctrl!!.params!!.user)

        val error = jsonFormat.decodeFromString(ServerMessageNetworkModel.serializer(), """{"ctrl":{"code":404,"text":"not found"}}""")
        assertFalse(error.ctrl!!.isSuccessful())
        // A ctrl packet without an id yields an empty string rather than null.
        assertEquals("", error.id)
    }

    @Test
    fun deletedSeqListTravelsAsHalfOpenRanges() {
        // The input is unsorted and has a duplicate 4, yet expanding the ranges gives 3, 4, 5, 9,
        // so duplicates merge and the order comes back sorted.
        val ranges = DeleteMessageRangeNetworkModel.fromSeqList(listOf(5, 3, 4, 9, 4))
        val del = DelMessageNetworkModel(id = "1", topic = "grpA", what = DelWhat.MSG.what, isHard = true, delseq = ranges)
        val json = jsonFormat.parseToJsonElement(ClientMessageNetworkModel(del = del).toJson()).jsonObject["del"]!!.jsonObject

        // isHard goes out under the JSON key hard.
        assertEquals(JsonPrimitive(true), json["hard"])
        assertEquals(listOf(3, 4, 5, 9), ranges.toMessageSeqList())
        // Built directly, a message carries no masked copy; only the first test attaches one.
        assertNull(ClientMessageNetworkModel(del = del).insensitiveMessage)
    }
}
