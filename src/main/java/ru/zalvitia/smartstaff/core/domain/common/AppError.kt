/*
 * Models the errors the app shows to users as a closed set of singletons plus two classes that
 * carry data, each giving a title string resource and a description TextHolder. The message
 * property resolves both through the application context held by AppState. ErrorFactory turns any
 * Throwable into one of these errors. An AppError passes through unchanged; otherwise the
 * throwable and then its cause are matched by type. For HTTP failures the error body is parsed as
 * a BaseResponse first, with the status code as fallback. Anything unmatched becomes Undefined
 * with the caller's code.
 */
package ru.zalvitia.smartstaff.core.domain.common

import androidx.annotation.StringRes
import app.resources3.Strings
import app.state.AppState
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.logError

/**
 * Extending Throwable lets these errors be thrown and travel through error channels, so
 * fromThrowableOrDefault can hand them back unchanged.
 */
sealed class AppError(): Throwable() {

    @get:StringRes
    abstract val titleResId: Int

    abstract val descriptionHolder: TextHolder

    /** The text that screens show for this error (snackbars, error events). */
    fun toTextHolder(): TextHolder = descriptionHolder

    /**
     * Resolved on every read by joining title and description with a colon, for example "No
     * network: Check your connection".
     */
    override val message: String?
        get() {
            val title = AppState.applicationContext.getString(titleResId)
            val description = descriptionHolder.resolve(AppState.applicationContext)

            return "$title: $description"
        }

    object NoNetwork : AppError() {
        override val titleResId get() = Strings.layout_error_no_network_title
        override val descriptionHolder get() = TextHolder.Resource(Strings.layout_error_no_network_description)
    }

    object NoData : AppError() {
        /**
         * The same resource serves as both title and description, so message repeats that text.
         */
        override val titleResId get() = Strings.layout_error_no_data
        override val descriptionHolder get() = TextHolder.Resource(Strings.layout_error_no_data)
    }

    object AccessDenied : AppError() {
        override val titleResId get() = Strings.layout_error_access_denied_title
        override val descriptionHolder get() = TextHolder.Resource(Strings.layout_error_access_denied_description)
    }

    object ExpiredToken : AppError() {
        /**
         * A 401 shows the generic undefined title and description, so users see it as an unknown
         * error.
         */
        override val titleResId get() = Strings.layout_error_undefined_title
        override val descriptionHolder get() = TextHolder.Resource(Strings.layout_error_undefined_description)
    }

    object UserNotFound : AppError() {
        override val titleResId get() = Strings.layout_error_user_not_found
        override val descriptionHolder get() = TextHolder.Resource(Strings.layout_error_user_not_found)
    }

    object VpnInUse : AppError() {
        override val titleResId get() = Strings.layout_error_vpn_in_use_title
        override val descriptionHolder get() = TextHolder.Resource(Strings.layout_error_vpn_in_use_description)
    }

    object WorkOnServer : AppError() {
        override val titleResId get() = Strings.layout_error_work_on_server_title
        override val descriptionHolder get() = TextHolder.Resource(Strings.layout_error_work_on_server_description)
    }

    object ServerException : AppError() {
        override val titleResId get() = Strings.layout_error_server_exception_title
        override val descriptionHolder get() = TextHolder.Resource(Strings.layout_error_server_exception_description)
    }

    /**
     * Holds the error type and text sent by the server; its title is always the generic undefined
     * one.
     */
    class BaseResponseError(
        val type: String,
        description: TextHolder
    ) : AppError() {

        override val descriptionHolder: TextHolder = description

        override val titleResId get() = Strings.layout_error_undefined_title

        object ResponseErrorMapper {

            /**
             * A missing error object or missing fields become empty strings, so neither type nor
             * text is ever null.
             */
            fun fromResponse(response: BaseResponse<*>): BaseResponseError {
                return BaseResponseError(
                    type = response.error?.type.orEmpty(),
                    description = TextHolder.Text(
                        text = response.error?.description.orEmpty()
                    )
                )
            }
        }

    }


    class Undefined(private val code: Int?) : AppError() {
        /**
         * A non-null code is used as the resource id for both title and description; null falls
         * back to the generic undefined texts.
         */
        override val titleResId get() = code ?: Strings.layout_error_undefined_title
        override val descriptionHolder get() = TextHolder.Resource(code ?: Strings.layout_error_undefined_description)
    }

    object ErrorFactory {

        /**
         * The throwable is matched first, then its cause, then Undefined. For example, an
         * IOException wrapping an UnknownHostException yields NoNetwork.
         */
        fun fromThrowableOrDefault(throwable : Throwable, code: Int?): AppError {
            return if (throwable is AppError) {
                throwable
            } else {
                (fromThrowable(throwable)
                    ?: fromThrowable(throwable.cause)
                    ?: Undefined(code = code))
            }
        }

        fun fromThrowable(
            throwable: Throwable?,
        ): AppError? {
            // Three HttpException types from different packages are handled; the two Retrofit ones
            // prefer the server's error body over the status code.
            when (throwable) {
                is HttpException -> {
                    return parseResponseError(throwable.response())
                        ?: fromHttpStatus(throwable.code())
                }
                is retrofit2.HttpException -> {
                    // A null response skips body parsing, and the status code alone decides.
                    return throwable.response()?.let { response ->
                            parseResponseError(response)
                        } ?: fromHttpStatus(throwable.code())
                }
                is ru.zalvitia.smartstaff.core.data.HttpException -> {
                    return (fromHttpStatus(throwable.statusCode))
                }
                is UnknownHostException -> {
                    return NoNetwork
                }
                is SSLHandshakeException -> {
                    // A TLS handshake failure is shown with the exception's own text, or
                    // "Handshake error" when it has no message.
                    return BaseResponseError(
                            type = "",
                        description = TextHolder.Text(throwable.message ?: "Handshake error")
                    )
                }
            }
            // Null lets fromThrowableOrDefault try the cause and then fall back to Undefined.
            return null
        }
        /**
         * Only these statuses are mapped: 503 gives ServerException, while 404 gives null.
         */
        fun fromHttpStatus(statusCode: Int): AppError? {
            return when (statusCode) {
                400 -> WorkOnServer
                401 -> ExpiredToken
                403 -> AccessDenied
                in 500..599 -> ServerException
                else -> null
            }
        }

        @Suppress("MaxLineLength")
        private fun parseResponseError(
            errorResponse: Response<*>,
        ): BaseResponseError? {
            // With no error body this returns null, and the caller uses the status code instead.
            // string() consumes the body, so it can be read only once.
            val errorBodyString = errorResponse.errorBody()?.string() ?: return null
            return try {
                // A body is used only when it is flagged as an error and carries an error object;
                // otherwise the result is null and the status code decides.
                jsonFormat
                    .decodeFromString<BaseResponse<JsonObject>>(errorBodyString)
                    .takeIf { it.isError && it.error != null }
                    ?.let { name ->
                        BaseResponseError.ResponseErrorMapper.fromResponse(name)
                    }
            } catch (e: SerializationException) {
                // Malformed JSON is logged and treated as if no body were present.
                logError(errorResponse, e)
                null
            }
        }
    }
}
