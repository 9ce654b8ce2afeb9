/*
 * Helpers over SharedFlow. replayFirst reads the oldest replayed value and throws when the replay
 * cache is empty, while replayFirstOrNull returns null instead. throttleFirst passes the first
 * event and then drops events until 500 ms have passed.
 */
package ru.zalvitia.smartstaff.core.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow

fun <T> SharedFlow<T>.replayFirst(): T = replayCache.first()

fun <T> SharedFlow<T>.replayFirstOrNull(): T? = replayCache.firstOrNull()

fun <T> SharedFlow<T>.throttleFirst(): Flow<T> {
    val millis = 500L
    return flow {
        // The timer lives inside the flow builder, so each collector has its own. For example,
        // events at 0, 200 and 600 ms emit the first and third.
        var lastEventTime = -1L
        this@throttleFirst
            .collect { event ->
                val timestamp = System.currentTimeMillis()
                if (lastEventTime < 0 || timestamp >= lastEventTime + millis) {
                    lastEventTime = timestamp
                    emit(event)
                }
            }
    }
}
