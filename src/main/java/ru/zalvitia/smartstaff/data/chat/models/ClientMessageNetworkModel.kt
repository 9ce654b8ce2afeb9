/*
 * Serializable outgoing chat message in which each optional field carries one kind of payload,
 * plus optional extra data. id reads a request id from the payloads in a fixed priority order.
 * toJson encodes through the shared jsonFormatNoDefaults format, and toInsensitiveString can
 * substitute a separate message's JSON.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.zalvitia.smartstaff.core.data.api.jsonFormatNoDefaults

@Serializable
data class ClientMessageNetworkModel(
    // Not serialized; when set, its JSON is shown by toInsensitiveString instead of this message
    @Transient
    val insensitiveMessage: ClientMessageNetworkModel? = null,
    val hi: HiMessageNetworkModel? = null,
    val login: LoginMessageNetworkModel? = null,
    val sub: SubMessageNetworkModel? = null,
    val leave: LeaveMessageNetworkModel? = null,
    val pub: PubMessageNetworkModel? = null,
    val get: GetMessageNetworkModel? = null,
    val set: SetMessageNetworkModel? = null,
    val del: DelMessageNetworkModel? = null,
    val note: NoteMessageNetworkModel? = null,
    val extra: ExtraNetworkModel? = null
) {
    /**
     * Checks hi, login, sub, get, del, leave, pub and set in that order and returns the first
     * non-null id. note and extra are never consulted, so a note-only message throws. If sub.id is
     * "5" and pub.id is "7", the result is "5".
     */
    val id: String
        get() {
            val extractedHi = hi?.id
            if (extractedHi != null) return extractedHi
            val extractedLogin = login?.id
            if (extractedLogin != null) return extractedLogin
            val extractedSub = sub?.id
            if (extractedSub != null) return extractedSub
            val extractedGet = get?.id
            if (extractedGet != null) return extractedGet
            val extractedDel = del?.id
            if (extractedDel != null) return extractedDel
            val extractedLeave = leave?.id
            if (extractedLeave != null) return extractedLeave
            val extractedPub = pub?.id
            if (extractedPub != null) return extractedPub
            val extractedSet = set?.id
            if (extractedSet != null) return extractedSet
            throw IllegalArgumentException("Message id is not specified")
        }

    /**
     * Being transient, insensitiveMessage never appears in toJson output; when it is set, only its
     * JSON, wrapped as "sensitive[...]", is returned.
     */
    fun toInsensitiveString(): String = insensitiveMessage?.toJson()?.let { "sensitive[$it]" } ?: toJson()
    fun toJson(): String = jsonFormatNoDefaults.encodeToString(serializer(),this)
}
