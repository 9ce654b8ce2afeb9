/*
 * A closed set of app error kinds, each a singleton Throwable. fromThrowable maps any throwable
 * onto one of them. An existing AppError passes through unchanged, HTTP errors map by status code,
 * an unresolved host means no network, and anything else becomes Undefined.
 */
package ru.zalvitia.smartstaff.interactors.common

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.net.UnknownHostException

sealed class AppError : Throwable() {
    object ExpiredToken : AppError()
    object NoNetwork : AppError()
    object WorkOnServer : AppError()
    object ServerException : AppError()
    object AccessDenied : AppError()
    object Undefined : AppError()
    object NoData : AppError()

    companion object {
        @JvmStatic
        fun fromThrowable(throwable: Throwable): AppError {
            return if (throwable is AppError) {
                throwable
            } else if (throwable is HttpException) {
                // For example, 404 gives Undefined and 503 gives ServerException.
                when (throwable.code()) {
                    400 -> WorkOnServer
                    401 -> ExpiredToken
                    403 -> AccessDenied
                    in 500..599 -> ServerException
                    else -> Undefined
                }
            } else if (throwable is UnknownHostException) {
                NoNetwork
            } else {
                Undefined
            }
        }
    }
}
