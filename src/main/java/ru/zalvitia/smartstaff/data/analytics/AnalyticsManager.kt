/*
 * Buffers analytics events and uploads them in batches through a periodic background job.
 * trackEvent stores each event, and sendAnalytics reads the stored events, sends them as one
 * object and clears them. Both hold the same mutex, so an event tracked during a send waits until
 * the clear is done and is kept for the next batch.
 */
package ru.zalvitia.smartstaff.data.analytics

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.repositories.AnalyticsRepository

object AnalyticsManager {

        private const val ANALYTICS = "analytics"
        private const val REPEAT_INTERVAL = 30L
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO
        /**
         * The kotlinx Mutex is not reentrant, so code that already holds it must not call
         * trackEvent and then wait for it.
         */
        internal val mutex = Mutex()


        fun initAnalytics(context: Context) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // Periodic work that runs only while the network is connected
            val request = PeriodicWorkRequestBuilder<AnalyticsWorker>(REPEAT_INTERVAL, TimeUnit.MINUTES)
                .addTag(ANALYTICS)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
                .build()
            // With KEEP, an existing job of this name stays and the new request is dropped, so
            // calling this again does not reset the 30-minute schedule.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(ANALYTICS, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        suspend fun sendAnalytics(): Unit {
            mutex.withLock {
            val analyticsList = AnalyticsRepository.getAnalyticsObjects()

            if (analyticsList.isEmpty()) {
                // An empty buffer means no request and no clear; returning from the inline
                // withLock still releases the lock.
                return
            }

            val flow = flow {
                val analyticsObject = AnalyticsObject.from(analyticsList)
                AnalyticsRepository.sendAnalytics(analyticsObject)

                emit(Unit)
            }.onCompletion {
                // Stored events are cleared only when sending finished without an error
                if(it == null) {
                    AnalyticsRepository.clearAnalyticsObject()
                }
            }

            // collect() suspends until the flow completes, so the clear in onCompletion finishes
            // before the lock is released.
            flow.catchAndLog(this, null).flowOn(Dispatchers.IO).collect()
            }

        }

        fun trackEvent(analyticsObject: AnalyticsObject) {
            // Each call starts its own coroutine, so the caller does not wait for the event to be
            // stored.
            CoroutineScope(dispatcher).launch {
                mutex.withLock { AnalyticsRepository.addAnalyticsObject(analyticsObject) }
            }
        }


    }
