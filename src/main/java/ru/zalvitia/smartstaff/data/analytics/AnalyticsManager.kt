package ru.zalvitia.smartstaff.data.analytics

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.c_2
import androidx.work.p_2
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import q4.f_2
import q4.j_2
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.repositories.AnalyticsRepository

object AnalyticsManager {

        private const val ANALYTICS = "analytics"
        private const val REPEAT_INTERVAL = 30L
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO


        fun initAnalytics(context: Context) {
            val constraintsBuilder = c_2.a_2()
            constraintsBuilder.a = NetworkType.CONNECTED
            val constraints = c_2(constraintsBuilder)
            // Periodic work that runs only while the network is connected
            val requestBuilder = p_2.a_2(TimeUnit.MINUTES)
            requestBuilder.d.add(ANALYTICS)
            requestBuilder.c.j = constraints
            // Failed runs are retried with exponential backoff, starting at 30 seconds.
            val p = requestBuilder
                .d(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
                .a() as p_2
            // KEEP leaves an already queued job with this name untouched, so repeated calls do not
            // enqueue a second one.
            f_2(j_2.c(context), ANALYTICS, ExistingWorkPolicy.KEEP, Collections.singletonList(p)).a()
        }

        suspend fun sendAnalytics(): Unit {
            val analyticsList = AnalyticsRepository.getAnalyticsObjects()

            // With nothing stored, no request is sent and nothing is cleared.
            if (analyticsList.isEmpty()) {
                return
            }

            val flow = flow {
                // All stored events go out together as one object in a single send.
                val analyticsObject = AnalyticsObject.from(analyticsList)
                AnalyticsRepository.sendAnalytics(analyticsObject)

                emit(Unit)
            }.onCompletion {
                // Stored events are cleared only when sending finished without an error
                if(it == null) {
                    AnalyticsRepository.clearAnalyticsObject()
                }
            }

            catchAndLog(flow, this, null).flowOn(Dispatchers.IO).collect()

        }

        fun trackEvent(analyticsObject: AnalyticsObject) {
            // The caller returns before the event is stored, and a failure while storing is not
            // reported back.
            CoroutineScope(dispatcher).launch {
                AnalyticsRepository.addAnalyticsObject(analyticsObject)
            }
        }


    }
