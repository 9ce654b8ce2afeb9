/*
 * Maps chat-layer throwables onto AppError values the UI can show. Known chat exceptions become a
 * base response error that carries a string resource. HTTP errors with a readable message become
 * text with the status code in front. Everything else goes to
 * AppError.ErrorFactory.fromThrowableOrDefault with a null default.
 */
package ru.zalvitia.smartstaff.ui.chat.common

import androidx.annotation.StringRes
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.data.HttpException
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.data.chat.CallPathException
import ru.zalvitia.smartstaff.data.chat.ChatHttpException
import ru.zalvitia.smartstaff.data.chat.ChatNotInitializedException
import ru.zalvitia.smartstaff.data.chat.ChatSerializationException
import ru.zalvitia.smartstaff.data.chat.LoginError
import ru.zalvitia.smartstaff.data.chat.RequestCanceledException
import ru.zalvitia.smartstaff.data.chat.SocketClosedException
import ru.zalvitia.smartstaff.data.chat.SocketTimeoutException

object ChatAppError {
    /**
     * Every resource-based case builds the same BaseResponseError with an empty first argument, so
     * these cases differ only in their resource id.
     */
    private fun getBase(@StringRes resId: Int) =
        AppError.BaseResponseError("", TextHolder.Resource(resId))

    /**
     * Every input gets a result. A CallPathException whose cause is not a serialization failure is
     * handed to the factory unchanged, like any unmatched throwable.
     */
    fun findAppError(error: Throwable): AppError {
        return when (error) {
            is ChatHttpException -> when (error.humanMessage) {
                // Without a message, the code is rewrapped as a core HttpException so the factory
                // maps it like other HTTP failures. With one, code 404 and message "not found"
                // give the text "404: Not found".
                null -> AppError.ErrorFactory.fromThrowableOrDefault(HttpException(error.code), null)
                else -> AppError.BaseResponseError(
                    "",
                    TextHolder.Text(
                        "${error.code}: ${
                            error.humanMessage?.replaceFirstChar { it.titlecase() }
                        }"
                    )
                )
            }

            is CallPathException -> when (error.cause) {
                is ChatSerializationException -> getBase(R.string.chat_error_server_response_serialization)
                else -> AppError.ErrorFactory.fromThrowableOrDefault(error, null)
            }

            is LoginError -> getBase(R.string.chat_error_auth_failed)
            is SocketClosedException -> getBase(R.string.chat_error_socket_closed)
            is SocketTimeoutException, is java.net.SocketTimeoutException -> getBase(R.string.chat_error_socket_timeout)
            is RequestCanceledException -> getBase(R.string.chat_error_request_canceled)
            is ChatNotInitializedException -> getBase(R.string.chat_error_not_initialized)
            else -> AppError.ErrorFactory.fromThrowableOrDefault(error, null)
        }
    }
}
