/*
 * Keeps one OkHttp WebSocket to a fixed url, sends the api key header on every handshake, and
 * publishes the socket's state as flows. connect starts a coroutine in the given scope that
 * handles a CONNECT first and then any RECONNECT sent by reconnect. If a command throws, the error
 * is logged and collection restarts after one second, which also runs a fresh CONNECT. The inner
 * SocketListener pushes incoming text to incomingMessageFlow, sets the connected flag on open, and
 * records failures. After a loss, a reconnect is asked for only if the socket is still down three
 * seconds later.
 */
package ru.zalvitia.smartstaff.data.chat

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.di.BaseOkHttpClientDirector

class ChatSession(
  url: String,
  apiKey: String,
  private val coroutineScope: CoroutineScope
) {
    private val tag = ChatSession::class.java.simpleName

    /**
     * Built once and reused for every socket, so each reconnect sends the same url and header.
     */
    private val request = Request.Builder()
        .url(url)
        .addHeader(HEADER_API_KEY, apiKey)
        .build()

    /**
     * With no collector yet, an emitted command is dropped. Once connect has started one, the
     * unbounded buffer lets tryEmit return true without suspending.
     */
    private val sessionCommandsFlow =
        MutableSharedFlow<SessionCommands>(
            replay = 0,
            extraBufferCapacity = Int.MAX_VALUE,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val isConnectedMutableStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val isConnectedFlow = isConnectedMutableStateFlow.asStateFlow()


    /**
     * The unbounded buffer keeps the listener's tryEmit from failing, but replay is zero, so
     * messages that arrive while nobody collects are not kept.
     */
    private val incomingMessageMutableFlow = MutableSharedFlow<String>(
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val incomingMessageFlow: SharedFlow<String> = incomingMessageMutableFlow.asSharedFlow()

    /**
     * Holds the last onFailure throwable and is set back to null when a socket opens.
     */
    private val sessionErrorMutableFlow: MutableStateFlow<Throwable?> = MutableStateFlow(null)
    private val sessionErrorFlow = sessionErrorMutableFlow.asStateFlow()

    enum class SessionCommands {
        CONNECT,
        RECONNECT
    }

    /**
     * isActive gates the commands: connectInternal opens a socket only while it is false,
     * reconnectInternal only while it is true, and disconnect clears it. OkHttp callbacks read
     * websocket on their own threads.
     */
    @Volatile private var isActive = false
    @Volatile private var websocket: WebSocket? = null

    fun connect() {
        collectSessionCommands()
    }

    fun disconnect() {
        // At once, not as a command: ChatApi.stop cancels the commands' collector right after, which could drop a
        // queued disconnect and leave the session marked active, so the next connect did nothing.
        disconnectInternal()
    }

    fun getSessionErrorFlow(): StateFlow<Throwable?> =
        sessionErrorFlow

    fun isConnectedFlow(): StateFlow<Boolean> = isConnectedFlow

    /**
     * Returns only whether the command was queued. The reconnect itself runs later on the
     * collector, after RECONNECTION_DELAY, and only if the session is still active.
     */
    fun reconnect(): Boolean {
        return sessionCommandsFlow.tryEmit(SessionCommands.RECONNECT)
    }

    fun send(outMessage: String): Boolean {
        android.util.Log.d(tag, "out: ${outMessage.length} chars ${getCallLine()}")
        // Returns false before any socket exists, and otherwise the result of WebSocket.send.
        return websocket?.send(outMessage) ?: false
    }
    private fun closeConnection() {
        // A local copy makes the null check and the close act on the same socket.
        val websocket = websocket
        if (websocket != null) {
            websocket.close(NORMAL_STATUS_CODE, null)
            isConnectedMutableStateFlow.value = false
        }
    }

    private fun collectSessionCommands() {
        // onStart emits CONNECT into this collection only, so each start and each retry begins
        // with a CONNECT.
        sessionCommandsFlow
            .onStart { emit(SessionCommands.CONNECT) }
            .onEach { processCommand(it) }
            .retry { e ->
                logError(this, e)
                delay(RETRY_DELAY)
                true
            }
            .launchIn(coroutineScope)
    }

    private fun connectInternal() {
        // A repeated CONNECT after a retry does not open a second socket.
        if (!isActive) {
            createConnection()
            isActive = true
        }
    }

    private fun createConnection() {
        // newWebSocket returns at once, and the outcome arrives later through SocketListener.
        websocket = client.newWebSocket(request, SocketListener())
    }

    private fun disconnectInternal() {
        isActive = false
        closeConnection()
    }

    private fun getCallLine(): String {
        return ""
    }

    private fun onConnectionLost() {
        isConnectedMutableStateFlow.value = false
        // For example, a loss at 0 ms that has not reopened by 3000 ms queues a RECONNECT. The
        // collector then waits 2000 ms more, so the new socket starts about 5 s after the loss.
        coroutineScope.launch {
            delay(EXTRA_DELAY_FOR_AUTO_RECONNECTION)
            if (!isConnectedMutableStateFlow.value) {
                reconnect()
            }
        }
    }

    private suspend fun processCommand(commands: SessionCommands) {
        when (commands) {
            SessionCommands.CONNECT -> connectInternal()
            SessionCommands.RECONNECT -> {
                // The delay suspends the collector, so commands queued meanwhile wait behind it.
                delay(RECONNECTION_DELAY)
                reconnectInternal()
            }
        }
    }

    private fun reconnectInternal() {
        // A RECONNECT queued before disconnect finds isActive false and reopens nothing.
        if (isActive) {
            // Once websocket points to the new socket, the old one's later onClosed fails the
            // identity check and is ignored.
            closeConnection()
            createConnection()
        }
    }

    inner class SocketListener : WebSocketListener() {

        override fun onMessage(webSocket: WebSocket, inMessage: String) {
            android.util.Log.d(tag, " in: $inMessage")
            incomingMessageMutableFlow.tryEmit(inMessage)
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            android.util.Log.d(tag, "onOpen $webSocket")
            // Clearing the error here means the error flow only holds failures since the last
            // open.
            isConnectedMutableStateFlow.value = true
            sessionErrorMutableFlow.value = null
        }

        override fun onFailure(
            webSocket: WebSocket,
            t: Throwable,
            response: Response?
        ) {

            android.util.Log.d(tag, "onFailure $webSocket $response $t")
            logError(this@ChatSession, t)
            // Unlike onClosed, this runs whether or not webSocket is the current socket.
            onConnectionLost()
            sessionErrorMutableFlow.value = t
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            android.util.Log.d(tag, "onClosed $webSocket $code $reason")
            // Only the current socket's close counts; a socket replaced by reconnectInternal is
            // skipped.
            if (webSocket === websocket) {
                onConnectionLost()
            }
        }
    }


    companion object {

        private const val HEADER_API_KEY = "X-Torvivia-APIKey"
        private const val NORMAL_STATUS_CODE = 1000
        private const val RETRY_DELAY = 1000L
        private const val RECONNECTION_DELAY = 2000L
        private const val EXTRA_DELAY_FOR_AUTO_RECONNECTION = 3000L
        private const val PING_INTERVAL = 60000L

        /**
         * One client is shared by every session, built from the base client with a ping every 60
         * s, so OkHttp can fail a socket that stops answering.
         */
        private val client: OkHttpClient =
            BaseOkHttpClientDirector().client.newBuilder()
                .pingInterval(PING_INTERVAL, TimeUnit.MILLISECONDS)
                .build()

    }
}
