/*
 * Builds a typed chat configuration from a flat string map: each field is read by its fixed key,
 * and a missing or malformed entry is replaced by a default instead of raising an error.
 */
package ru.zalvitia.smartstaff.core.domain.features

data class ChatConfig(
    val maxExternAttachmentSize: Long,
    val maxInbandAttachmentSize: Long,
    val host: String,
    val uploadLargeFilesHost: String,
    val appName: String,
    val mobileChatUrl: String,
    val login: String,
    val password: String,
    val apiKey: String
) {
    companion object {
        private const val MAX_EXTERN_ATTACHMENT_SIZE = "maxExternAttachmentSize"
        private const val MAX_INBAND_ATTACHMENT_SIZE = "maxInbandAttachmentSize"
        private const val HOST = "host"
        private const val UPLOAD_LARGE_FILES_HOST = "uploadLargeFilesHost"
        private const val APP_NAME = "appName"
        private const val MOBILE_CHAT_URL = "mobileChatUrl"
        private const val LOGIN = "login"
        private const val PASSWORD = "password"
        private const val API_KEY = "apiKey"

        /**
         * A missing or unparseable size becomes 0, so it cannot be told apart from an explicit 0.
         */
        private const val MAX_EXTERN_ATTACHMENT_SIZE_DEFAULT = 0L
        private const val MAX_INBAND_ATTACHMENT_SIZE_DEFAULT = 0L
        /**
         * A key absent from the map gives an empty string. A size that is missing or not a valid
         * Long, such as "10MB" or "1.5", falls back to 0. Extra keys are ignored.
         */
        fun from(data: Map<String, String>): ChatConfig {
            return ChatConfig(
                data[MAX_EXTERN_ATTACHMENT_SIZE]?.toLongOrNull() ?: MAX_EXTERN_ATTACHMENT_SIZE_DEFAULT,
                data[MAX_INBAND_ATTACHMENT_SIZE]?.toLongOrNull() ?: MAX_INBAND_ATTACHMENT_SIZE_DEFAULT,
                data[HOST] ?: "",
                data[UPLOAD_LARGE_FILES_HOST] ?: "",
                data[APP_NAME] ?: "",
                data[MOBILE_CHAT_URL] ?: "",
                data[LOGIN] ?: "",
                data[PASSWORD] ?: "",
                data[API_KEY] ?: ""
            )
        }
    }
}
