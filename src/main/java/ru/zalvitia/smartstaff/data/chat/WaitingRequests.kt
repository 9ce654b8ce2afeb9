/*
 * Keeps chat requests that await a server reply, each paired with the coroutine continuation of
 * its caller. Incoming messages are matched to a waiting request by id, and by expected response
 * type, then removed from the queue, and the caller is resumed with the response or an exception.
 * A loop started by processExpiredRequests fails requests older than the timeout, and cancelAll
 * fails all of them. Every resume happens under a lock on the continuation and only while it is
 * still active, so a request reached by two of these paths is resumed once.
 */
package ru.zalvitia.smartstaff.data.chat

import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException

import ru.zalvitia.smartstaff.data.chat.models.ClientMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.ResponseType
import ru.zalvitia.smartstaff.data.chat.models.ServerMessageIfSerializationException
import ru.zalvitia.smartstaff.data.chat.models.ServerMessageNetworkModel

class WaitingRequests(private val coroutineScope: CoroutineScope) {
    /**
     * A concurrent queue, because response handling, the expiry loop and add can touch it from
     * different threads at once.
     */
    private val requests = ConcurrentLinkedQueue<PendingRequest>()

    /**
     * initCause succeeds only once per Throwable, so each caller passes a newly created exception.
     */
    private fun cancelRequest(request: PendingRequest, e: Throwable) {
        synchronized(request.continuation) {
            if (request.continuation.isActive) {
                e.initCause(request.callPath)
                request.continuation.resumeWithException(e)
            }
        }
    }

    // The server message may hold sensitive data, so it is left out
    private fun getInsensitiveExceptionMessage(request: PendingRequest, originalServerMessage: String): String =
        "request: $request, response: sensitive"

    /**
     * Only the first request that expects CTRL and has the same id is handled. A success resumes
     * it with the whole response; a failure raises ChatHttpException with the code, the raw server
     * text and ctrl.text. A reply with no match is dropped.
     */
    private fun processCtrlResponse(response: ServerMessageNetworkModel, originalServerMessage: String) {
        val ctrl = response.ctrl ?: return

        val iterator = requests.iterator()
        while (iterator.hasNext()) {
            val request = iterator.next()
            if (ResponseType.CTRL !in request.responseTypes || request.message.id != response.id)
                continue

            iterator.remove()
            synchronized(request.continuation) {
                if (request.continuation.isActive) {
                    if (ctrl.isSuccessful())
                        request.continuation.resume(response)
                    else
                        request.continuation.resumeWithException(
                            ChatHttpException(
                                code = ctrl.code,
                                message = "request: $request, response: $originalServerMessage",
                                humanMessage = ctrl.text
                            ).initCause(request.callPath)
                        )
                }
            }

            break
        }
    }

    /**
     * Same matching as for CTRL, but a META reply always resumes the caller with success.
     */
    private fun processMetaResponse(response: ServerMessageNetworkModel) {
        val iterator = requests.iterator()
        while (iterator.hasNext()) {
            val request = iterator.next()
            if (ResponseType.META !in request.responseTypes || request.message.id != response.id)
                continue

            iterator.remove()
            synchronized(request.continuation) {
                if (request.continuation.isActive)
                    request.continuation.resume(response)
            }

            break
        }
    }

    /**
     * A reply handled before this call finds no match and is dropped.
     */
    fun add(
        request: ClientMessageNetworkModel,
        continuation: CancellableContinuation<ServerMessageNetworkModel>,
        responseTypes: List<ResponseType>
    ) {
        requests.add(PendingRequest(request, continuation, responseTypes))
    }

    fun cancelAll() {
        // Requests are taken from the queue one by one and resumed with RequestCanceledException.
        generateSequence { requests.poll() }.forEach { cancelRequest(it, RequestCanceledException(it.toString())) }
    }

    /**
     * Matches by id only, whatever response types the request expects. Inactive matches are
     * removed and the search goes on. Returns true only when an active caller was failed.
     */
    fun processErroneousResponse(
        response: ServerMessageIfSerializationException,
        exception: SerializationException,
        originalServerMessage: String
    ): Boolean {
        val iterator = requests.iterator()
        while (iterator.hasNext()) {
            val request = iterator.next()
            if (request.message.id != response.id)
                continue

            iterator.remove()
            synchronized(request.continuation) {
                if (request.continuation.isActive) {
                    // The call path is thrown, with the serialization failure as its cause
                    request.callPath.initCause(
                        ChatSerializationException(
                            message = getInsensitiveExceptionMessage(request, originalServerMessage),
                            cause = exception
                        )
                    )
                    request.continuation.resumeWithException(request.callPath)
                    return true
                }
            }
        }

        return false
    }

    /**
     * Each call launches another loop in the scope, which runs until the scope is cancelled.
     */
    fun processExpiredRequests() {
        coroutineScope.launch {
            while (isActive) {
                delay(REQUEST_EXPIRATION_CHECK_INTERVAL_MILLISECONDS)

                // For a request posted at t = 0, the cutoff passes it at the first check after t =
                // 10000 ms, so it fails after about 10 to 11 seconds.
                val expirationTime = Date().time - REQUEST_TIMEOUT_MILLISECONDS

                val iterator = requests.iterator()
                while (iterator.hasNext()) {
                    val request = iterator.next()
                    if (request.postTime.time < expirationTime) {
                        iterator.remove()
                        cancelRequest(request, SocketTimeoutException(request.toString()))
                    }
                }
            }
        }
    }

    /**
     * ctrl is checked before meta; a message with neither is ignored.
     */
    fun processResponse(response: ServerMessageNetworkModel, originalServerMessage: String) = when {
        response.ctrl != null -> processCtrlResponse(response, originalServerMessage)
        response.meta != null -> processMetaResponse(response)
        else -> {}
    }

    /**
     * The equality of this data class uses only the constructor values, not callPath or postTime.
     * toString gives the insensitive form, which the exception messages built from it use.
     */
    data class PendingRequest(
        val message: ClientMessageNetworkModel,
        val continuation: CancellableContinuation<ServerMessageNetworkModel>,
        val responseTypes: List<ResponseType>
    ) {
        /**
         * Created when the request is added, so its stack trace shows where the caller registered
         * it.
         */
        val callPath: CallPathException = CallPathException()
        val postTime = Date()
        override fun toString(): String = message.toInsensitiveString()
    }

    companion object {
        private const val REQUEST_EXPIRATION_CHECK_INTERVAL_MILLISECONDS = 1000L
        private const val REQUEST_TIMEOUT_MILLISECONDS = 10000
    }
}
