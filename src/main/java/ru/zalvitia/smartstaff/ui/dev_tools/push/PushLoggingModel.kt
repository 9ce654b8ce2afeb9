/*
 * Holds the known fields of a push message's data map and renders them as label/value pairs and as
 * plain text for sharing.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.push

import com.google.firebase.messaging.RemoteMessage

data class PushLoggingModel(
    val id: String,
    val type: String,
    val version: String,
    val payloadType: String,
    val payload: String
) {
    val data: List<Pair<String, String>>
        get() = listOf(
            "id" to id,
            "type" to type,
            "version" to version,
            "payloadType" to payloadType
        )

    /**
     * For id "7" and payload "{}", the text is "id: 7", then type, version and payloadType lines,
     * then "payload", a blank line and "{}".
     */
    val shareText: String
        get() = buildString {
            data.map { (param, value) ->
                append("$param: $value\n")
            }
            append("payload\n\n")
            append(payload)
        }

    companion object {
        /**
         * Any key missing from the message data becomes an empty string.
         */
        fun RemoteMessage.toLoggingModel() = PushLoggingModel(
            id = data["id"].orEmpty(),
            type = data["type"].orEmpty(),
            version = data["version"].orEmpty(),
            payloadType = data["payloadType"].orEmpty(),
            payload = data["payload"].orEmpty()
        )
    }
}
