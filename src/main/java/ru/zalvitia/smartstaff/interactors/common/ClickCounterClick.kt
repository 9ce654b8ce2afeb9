/*
 * Counts rapid clicks under the counter's mutex and fires onClicksReached once clicksToTrigger
 * clicks arrive with no gap of resetDelayMillis or more.
 */
package ru.zalvitia.smartstaff.interactors.common

import app.core.main.interactors.clicks.ClickCounter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

suspend fun ClickCounter.click() {
    mutex.withLock {
        // Each click below the threshold cancels the pending reset and schedules a new one. With a
        // threshold of 3, three quick clicks reset the count to 0 and invoke the callback.
        if (clickCount < clicksToTrigger)
            resetJob?.cancel()
        if (clickCount < clicksToTrigger) {
            clickCount++
            resetJob = GlobalScope.launch(Dispatchers.Default) {
                increaseClickCounter()
            }
        }
        if (clickCount == clicksToTrigger) {
            clickCount = 0
            onClicksReached?.invoke()
        }
    }
}
