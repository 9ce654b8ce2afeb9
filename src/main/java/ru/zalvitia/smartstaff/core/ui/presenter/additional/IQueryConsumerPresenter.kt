/*
 * Two delegates turn user queries into a flow. The state-based one keeps only the latest value and
 * skips a query equal to the current one. The shared-flow one passes repeats through as well.
 */
package ru.zalvitia.smartstaff.core.ui.presenter.additional

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface IQueryConsumerPresenter {

    fun userProduceQuery(query: String)
    fun provideQueryFlow(): SharedFlow<String>

    class StateQueryConsumerDelegate : IQueryConsumerPresenter {
        private val queryState = MutableStateFlow("")

        override fun provideQueryFlow(): StateFlow<String> {
            return queryState
        }

        override fun userProduceQuery(query: String) {
            queryState.value = query
        }
    }

    class QueryNoCompareConsumerDelegate : IQueryConsumerPresenter {
        /**
         * With replay 1 a new collector gets the last query at once. DROP_OLDEST lets tryEmit
         * always succeed, keeping the newest query in place of older ones.
         */
        private val queryEvents = MutableSharedFlow<String>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

        override fun provideQueryFlow(): SharedFlow<String> {
            return queryEvents
        }

        /**
         * Emission runs in the caller, so queries keep the order in which they were produced.
         */
        override fun userProduceQuery(query: String) {
            queryEvents.tryEmit(query)
        }
    }
}
