package ru.zalvitia.smartstaff.core.ui.presenter.additional

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.ui.text.font.b_2
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.c0_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.n0_2

interface IQueryConsumerPresenter {

    fun userProduceQuery(query: String)
    fun provideQueryFlow(): c0_2<String>

    class StateQueryConsumerDelegate : IQueryConsumerPresenter {
        private val queryState = b_2.d("")

        override fun provideQueryFlow(): c0_2<String> {
            return queryState
        }

        override fun userProduceQuery(query: String) {
            queryState.value = query
        }
    }

    /**
     * Replays the latest query to new collectors and drops the oldest on overflow, so emit never
     * suspends. Identical repeated queries are still delivered.
     */
    class QueryNoCompareConsumerDelegate : IQueryConsumerPresenter {
        private val queryEvents = MutableSharedFlow<String>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

        override fun provideQueryFlow(): c0_2<String> {
            return queryEvents
        }

        /**
         * Emission runs in a launched coroutine rather than in the caller.
         */
        override fun userProduceQuery(query: String) {
            OffsetKt.a(n0_2.c).launch {
                queryEvents.emit(query)
            }
        }
    }
}
