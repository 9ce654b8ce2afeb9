/*
 * Collects received push messages as PushLoggingModel entries in an in-memory list exposed as a
 * StateFlow.
 */
package ru.zalvitia.smartstaff.data.firebase

import com.google.firebase.messaging.RemoteMessage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.ui.dev_tools.push.PushLoggingModel
import ru.zalvitia.smartstaff.ui.dev_tools.push.PushLoggingModel.Companion.toLoggingModel

object FirebaseMessagingHandler : CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Default

    private val _messages: MutableStateFlow<List<PushLoggingModel>> =
        MutableStateFlow(listOf())

    val messages: StateFlow<List<PushLoggingModel>> get() = _messages.asStateFlow()

    /**
     * Appends asynchronously on the Default dispatcher, so the entry appears after handle returns
     * and concurrent calls may land in any order. update retries on contention, so no entry is
     * lost. Building a new list lets the StateFlow emit a changed value.
     */
    fun handle(message: RemoteMessage) {
        launch {
            _messages.update { current ->
                val messages = current.toMutableList()
                messages += message.toLoggingModel()

                messages
            }
        }
    }
}
