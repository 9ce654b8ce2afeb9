/*
 * Reads the chat config's large-file upload host, logging any failure and yielding null instead.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

object ChatConfigRepository {
    val largeFilesHost
        get() = runCatching {
            ChatApp.api.config.uploadLargeFilesHost
        }.onFailure {
            logError(this, it)
        }.getOrNull()
}
