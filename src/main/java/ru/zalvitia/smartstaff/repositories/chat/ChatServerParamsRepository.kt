/*
 * Exposes chat server parameters, reading ChatApp.api.serverParams anew on every access instead of
 * caching them.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.interactors.chat.models.ChatServerParamsEntity
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

object ChatServerParamsRepository {
    val params: ChatServerParamsEntity
        get() = ChatApp.api.serverParams
}
