/*
 * Wraps the chat API's readiness and connection state flows and its reconnect action in one
 * object.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

@OptIn(ExperimentalCoroutinesApi::class)
object ChatCommonRepository {
    // The chat API is only resolved once the flow is collected.
    val isChatReadyFlow: Flow<Boolean>
        get() = flowOf(Unit).flatMapLatest { ChatApp.api.isReadyFlow }

    /**
     * A new flow is built on every property access.
     */
    val isConnectedFlow: Flow<Boolean>
        get() = flowOf(Unit).flatMapLatest { ChatApp.api.isConnectedFlow }

    /**
     * Unlike the flow getters, this reads ChatApp.api immediately when called.
     */
    fun reconnect() = ChatApp.api.reconnect()
}
