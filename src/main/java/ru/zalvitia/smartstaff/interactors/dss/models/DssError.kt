/*
 * Defines the signing-flow errors as one sealed RuntimeException hierarchy, so callers can throw
 * them and match every case in an exhaustive when. The cases that carry a payload keep the
 * underlying cause in originalError. The object cases carry no data.
 */
package ru.zalvitia.smartstaff.interactors.dss.models

import dss.models.DssApproveRequest

import callbacks.OperationResult

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError

sealed class DssError(
    val originalError: Any? = null
) : RuntimeException() {
    class MyDssNotInitialized(originalError: Any? = null) :
        DssError(originalError)
    object EmptyDocsList : DssError()
    class General(
        originalError: Any,
        override val message: String
    ) : DssError(originalError) {
        companion object GeneralFactory {
            const val DEFAULT_CODE = 0

            /**
             * Combines the result's message and code into message. The full OperationResult is
             * kept in originalError.
             */
            fun fromError(
                error: OperationResult,
            ): General {
                return General(
                    originalError = error,
                    message = "message: ${error.message}, type: ${error.code}",
                )
            }
        }
    }

    class Network(
        originalError: Any,
        override val message: String
    ) : DssError(originalError) {
        companion object NetworkFactory {
            const val DEFAULT_CODE = 0

            /**
             * Adds the HTTP status, the response body and the error type to the error's own text
             * in message.
             */
            fun fromNetworkError(
                error: DSSNetworkError,
            ): Network {
                return Network(
                    originalError = error,
                    message = "message: ${error.message}, httpCode: ${error.httpStatus}, httpPayload: ${error.responseBody}, type: ${error.type}",
                )
            }
        }
    }
    /**
     * The DssApproveRequest is stored as originalError.
     */
    class OperationNotApproved(reason: DssApproveRequest) : DssError(reason)
    object UserNotReadyToSign: DssError()
    object DssSignParamsNotCreated : DssError()
    object UserNotFound : DssError()
    object OperationNotFound : DssError()
}
