package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

/**
 * Each read of errorFlow builds a new flow, so every collector subscribes on its own.
 */
@OptIn(ExperimentalCoroutinesApi::class)
object ChatErrorsRepository {
    // The chat API is only resolved once the flow is collected.
    val errorFlow: Flow<Throwable>
        get() = flowOf(Unit).flatMapLatest { ChatApp.api.errorFlow }.filterNotNull()
}
