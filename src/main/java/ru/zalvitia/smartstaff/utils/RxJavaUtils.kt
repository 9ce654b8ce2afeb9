/*
 * Installs a global RxJava error handler. Undeliverable errors caused by connection, timeout,
 * unknown-host, HTTP or Remote Config client failures are only logged; every other error goes to
 * the current thread's uncaught exception handler.
 */
package ru.zalvitia.smartstaff.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import ru.zalvitia.smartstaff.core.utils.logError

object RxJavaUtils {

    fun setRxJavaGlobalErrorHandler() {
        RxJavaPlugins.setErrorHandler { e ->
            if (e is UndeliverableException && (e.cause is ConnectException
                        || e.cause is FirebaseRemoteConfigClientException
                        || e.cause is HttpException
                        || e.cause is SocketTimeoutException
                        || e.cause is UnknownHostException)) {
                logError(this, e)
            } else {
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
            }
        }
    }
}
