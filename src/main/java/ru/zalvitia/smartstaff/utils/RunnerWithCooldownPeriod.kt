package ru.zalvitia.smartstaff.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Launches [block] in [scope] unless the last run finished less than [cooldownMillis] ago.
 * Runs are serialized by a mutex and the cooldown is checked again under the lock.
 */
class RunnerWithCooldownPeriod(private val cooldownMillis: Long = 5000) {

    @Volatile
    private var lastRunTime = 0L
    private val mutex = Mutex()

    fun runWithCooldown(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
        // The unlocked check avoids launching coroutines during cooldown. The first call always
        // runs because lastRunTime starts at 0, and a clock set back before lastRunTime also
        // counts as outside the window.
        if (System.currentTimeMillis() !in lastRunTime..lastRunTime + cooldownMillis) {
            scope.launch {
                mutex.withLock {
                    if (System.currentTimeMillis() !in lastRunTime..lastRunTime + cooldownMillis) {
                        block()
                        // The time is taken after block finishes, so the cooldown runs from the
                        // end of a run. If block throws, the time is not updated and the next call
                        // may run again.
                        lastRunTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }
}
