/*
 * Collects the flow at one index of a shared array and sends each value into a shared channel,
 * tagged with that index. The receiver can then tell which source a value came from. Collectors
 * share the counter.
 */
package com.google.firebase.messaging

import i.a.d0
import i.a.d2.d_2
import i.a.f2.b_2
import i.a.f2.c_2

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.yield

import kotlin.collections.IndexedValue

class MessagingAnalyticsCollector<T>(
        private val flows: Array<b_2<T>>,
        private val index: Int,
        private val counter: AtomicInteger,
        private val channel: d_2<IndexedValue<Any?>>
) {

    suspend operator fun invoke(scope: d0) {
        // The finally block runs even if collection throws or is cancelled, so the counter always
        // drops.
        try {
            flows[index].collect(object : c_2<T> {
                override suspend fun emit(value: T) {
                    channel.v(IndexedValue(index, value))
                    // Yielding after each send lets other coroutines run between values.
                    yield()
                }
            })
        } finally {
            // The last collector to finish closes the shared channel.
            if (counter.decrementAndGet() == 0) {
                MessagingAnalytics.g0(channel, null, 1, null)
            }
        }
    }
}
