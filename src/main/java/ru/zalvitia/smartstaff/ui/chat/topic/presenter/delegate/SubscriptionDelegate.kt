/*
 * Relays the current user's subscription for one topic from ChatSubscriptionRepository into a
 * shared flow that observers can read. Nothing flows until collect is called. Collection then runs
 * in viewScope until that scope is cancelled, and errors are passed to catchAndLog.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository

class SubscriptionDelegate(private val topic: String, private val viewScope: CoroutineScope) {

    /**
     * Replay 1 with DROP_OLDEST means emit never suspends and late subscribers get the latest
     * value.
     */
    private val _subscriptionFlow = MutableSharedFlow<SubscriptionEntity>(
        replay = 1, // Последнее значение сохраняется
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val subscriptionFlow = _subscriptionFlow.asSharedFlow()

    fun collect() {
        // Null subscriptions are skipped, so the replayed value stays the last non-null one.
        ChatSubscriptionRepository.getMySubscriptionFlow(topic)
            .onEach { subscriptionEntity ->
                subscriptionEntity?.let { _subscriptionFlow.emit(it) }
            }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }
}
