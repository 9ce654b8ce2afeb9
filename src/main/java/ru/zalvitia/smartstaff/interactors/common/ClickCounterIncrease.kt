/*
 * After resetDelayMillis, zeroes the count unless the stored reset job was cancelled.
 */
package ru.zalvitia.smartstaff.interactors.common

import app.core.main.interactors.clicks.ClickCounter
import kotlinx.coroutines.delay

internal suspend fun ClickCounter.increaseClickCounter() {
    delay(resetDelayMillis)
    if (resetJob != null && !resetJob!!.isCancelled) clickCount = 0
}
