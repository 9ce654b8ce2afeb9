/*
 * Wraps a note built from a MessageEvent in a client message and hands it to ChatApi.send on the
 * IO dispatcher; unlike the other calls in these files, it names no awaited response type.
 */
package ru.zalvitia.smartstaff.data.chat.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.chat.models.ClientMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.NoteMessageNetworkModel
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEvent

class ChatInfoApi(private val api: ChatApi) {

    suspend fun sendNote(info: MessageEvent) {
        withContext(Dispatchers.IO) {
            api.send(
                ClientMessageNetworkModel(
                    note = NoteMessageNetworkModel.from(info)
                )
            )
        }
    }

}
