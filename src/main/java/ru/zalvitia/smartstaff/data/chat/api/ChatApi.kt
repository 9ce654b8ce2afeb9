/*
 * Runs one chat connection over a ChatSession and turns its raw JSON traffic into typed flows for
 * the sub-APIs created below, which get this instance to send requests and draw request ids. start
 * launches two collectors on a shared scope: one follows the connection state, the other decodes
 * incoming messages. Each time the session reports connected, a hi request and then a login
 * request are sent through sendWithResponse, publishing server params and the user id before the
 * ready flag is set. A disconnect clears the ready flag and cancels pending requests, and stop
 * cancels the collectors so that a later start can relaunch them.
 */
package ru.zalvitia.smartstaff.data.chat.api

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.serialization.SerializationException
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.domain.features.ChatConfig
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.data.chat.ChatException
import ru.zalvitia.smartstaff.data.chat.ChatHttpException
import ru.zalvitia.smartstaff.data.chat.ChatNotInitializedException
import ru.zalvitia.smartstaff.data.chat.ChatRequestFactory
import ru.zalvitia.smartstaff.data.chat.ChatSession
import ru.zalvitia.smartstaff.data.chat.LoginError
import ru.zalvitia.smartstaff.data.chat.SocketClosedException
import ru.zalvitia.smartstaff.data.chat.WaitingRequests
import ru.zalvitia.smartstaff.data.chat.models.ClientMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.DataMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.InfoMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.PresMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.ResponseType
import ru.zalvitia.smartstaff.data.chat.models.ServerMessageIfSerializationException
import ru.zalvitia.smartstaff.data.chat.models.ServerMessageNetworkModel
import ru.zalvitia.smartstaff.interactors.chat.models.ChatServerParamsEntity

class ChatApi(
    val config: ChatConfig,
    private val stateListener: StateListener? = null,
) : ReqIdProvider {

    private var isChatActive = false
    /**
     * SupervisorJob keeps a failure in one launched collector from cancelling the others; stop
     * cancels only the children, so the scope stays usable for the next start.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val messageId = AtomicInteger()
    private val session = ChatSession(config.mobileChatUrl, config.apiKey, coroutineScope)
    /**
     * One replayed slot with DROP_OLDEST keeps only the latest user id, and emit never suspends;
     * myUser reads this slot.
     */
    private val myUserMutableFlow = MutableSharedFlow<String>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val serverParamsMutableFlow = MutableSharedFlow<ChatServerParamsEntity>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val chatErrorMutableFlow = MutableStateFlow<ChatException?>(null)
    private val isReadyMutableFlow = MutableStateFlow(false)
    /**
     * No replay and unbounded extra buffer: emit does not suspend, and a message emitted while
     * nobody collects is not kept for later collectors.
     */
    private val presMutableFlow = MutableSharedFlow<PresMessageNetworkModel>(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val infoMutableFlow = MutableSharedFlow<InfoMessageNetworkModel>(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val dataMutableFlow = MutableSharedFlow<DataMessageNetworkModel>(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val infoApi = ChatInfoApi(this)
    val messageApi = ChatMessageApi(this)
    val messageDeleteHistoryApi = ChatMessageDeleteHistoryApi(this)
    val subApi = ChatSubApi(this)
    val topicApi = ChatTopicApi(this)
    val topicDescApi = ChatTopicDescApi(this)
    private val loginMessages = ChatRequestFactory(config, this)
    private val waitingRequests = WaitingRequests(coroutineScope)

    /** Ошибки, возникшие из-за предыдущей неудачной попытки (ошибка авторизации или соединения с сервером). */
    val errorFlow get() = session.getSessionErrorFlow().combine(chatErrorMutableFlow) { sessionError, chatError ->
        sessionError ?: chatError
    }
    val myUserFlow = myUserMutableFlow.asSharedFlow()
    val serverParamsFlow = serverParamsMutableFlow.asSharedFlow()
    val isConnectedFlow = session.isConnectedFlow()
    val isReadyFlow = isReadyMutableFlow.asStateFlow()
    val presFlow = presMutableFlow.asSharedFlow()
    val infoFlow = infoMutableFlow.asSharedFlow()
    val dataFlow = dataMutableFlow.asSharedFlow()
    /**
     * Throws ChatNotInitializedException until a first login has emitted a user; after a
     * disconnect the last value still replays.
     */
    val myUser get() = myUserMutableFlow.replayFirstOrNull() ?: throw ChatNotInitializedException()
    val serverParams get() = serverParamsFlow.replayFirstOrNull() ?: throw ChatNotInitializedException()

    interface StateListener {
        suspend fun onStart()
    }

    enum class SpecialTopics(val topic: String) {
        ME("me"),
        FND("fnd"),
        SYS("sys")
    }

    /**
     * Runs the listener's onStart once in its own coroutine; catchAndLog keeps a failure in the
     * listener from reaching the collectors.
     */
    private fun onStart() {
        if (stateListener == null) return
        flow {
            stateListener.onStart()
            emit(Unit)
        }
            .catchAndLog(this, null)
            .launchIn(coroutineScope)
    }

    /**
     * retry always returns true, so after any exception, including one rethrown from login, the
     * flow is logged, waits RETRY_DELAY (1 s) and is collected again.
     */
    private fun collectIsConnected() {
        session.isConnectedFlow()
            .onEach {
                processConnectionState(it)
            }
            .retry {
                logError(this, it)
                delay(RETRY_DELAY)
                true
            }
            .launchIn(coroutineScope)
    }

    private fun collectMessages() {
        session.incomingMessageFlow
            .onEach {
                // Only SerializationException goes to the fallback decoder; any other exception
                // reaches retry, which logs it and re-collects after 1 s.
                runCatching {
                    processIncomingMessage(it)
                }.getOrElse { e ->
                    when (e) {
                        is SerializationException -> processErroneousIncomingMessage(e, it)
                        else -> throw e
                    }
                }
            }
            .retry {
                logError(this, it)
                delay(RETRY_DELAY)
                true
            }
            .launchIn(coroutineScope)
    }

    private suspend fun processConnectionState(isConnected: Boolean) {
        if (isConnected) login()
        else {
            isReadyMutableFlow.value = false
            waitingRequests.cancelAll()
        }
    }

    /**
     * Two steps in fixed order: the hi reply yields server params, then the login reply yields the
     * user id; ready is set only after both succeed.
     */
    private suspend fun login() {
        runCatching {
            val hiResponse = sendWithResponse(
                request = loginMessages.createHiRequest(),
                responseTypes = arrayOf(ResponseType.CTRL)
            )
            // The upload limit keeps PACKET_SIZE (102400 bytes) in reserve and floors at 0: a
            // limit of 1048576 gives 946176, while 50000 gives 0. A missing field throws
            // NullPointerException through !!.
            serverParamsMutableFlow.emit(
                value = ChatServerParamsEntity(
                    maxFileUploadSize = (hiResponse.ctrl!!.params!!.maxFileUploadSize!! - PACKET_SIZE).coerceAtLeast(0)
                )
            )

            val myUserResponse = sendWithResponse(
                request = loginMessages.createLoginRequest(),
                responseTypes = arrayOf(ResponseType.CTRL)
            )
            myUserMutableFlow.emit(
                value = myUserResponse.ctrl?.params?.user ?: throw IllegalArgumentException("Required value was null.")
            )

            isReadyMutableFlow.value = true
            chatErrorMutableFlow.value = null
        }.onFailure {
            // Chat and HTTP errors are recorded as LoginError for errorFlow and a reconnect is
            // requested; any other exception, such as a missing field, is rethrown to the retry in
            // collectIsConnected.
            when (it) {
                is ChatException, is ChatHttpException -> {
                    chatErrorMutableFlow.emit(LoginError(it))
                    reconnect()
                    logError(this, it)
                }
                else -> throw it
            }
        }
    }

    /**
     * Decodes with a reduced model to recover the id; the error is logged when the id is blank or
     * no waiting request took the erroneous response.
     */
    private fun processErroneousIncomingMessage(e: SerializationException, json: String) {
        val serverMessageFields = jsonFormat.decodeFromString(ServerMessageIfSerializationException.serializer(), json)
        if (serverMessageFields.id.isBlank() || !waitingRequests.processErroneousResponse(serverMessageFields, e, json)) logError(this, e)
    }

    private suspend fun processIncomingMessage(json: String) {
        val serverMessage = jsonFormat.decodeFromString(ServerMessageNetworkModel.serializer(), json)
        processServerMessage(serverMessage, json)
    }

    private suspend fun processServerMessage(serverMessage: ServerMessageNetworkModel, json: String) {
        // A waiting request is completed first, so a reply that also carries a payload both
        // resumes its caller and is broadcast.
        if (serverMessage.id.isNotBlank()) waitingRequests.processResponse(serverMessage, json)
        // Only the first non-null payload is emitted, in the order pres, info, data.
        when {
            serverMessage.pres != null -> presMutableFlow.emit(serverMessage.pres)
            serverMessage.info != null -> infoMutableFlow.emit(serverMessage.info)
            serverMessage.data != null -> dataMutableFlow.emit(serverMessage.data)
        }
    }

    /**
     * Ids start at "1" and increase across all sub-APIs that share this provider.
     */
    override fun nextReqId() = messageId.incrementAndGet().toString()

    fun send(request: ClientMessageNetworkModel) {
        // A false result from the session means the socket is closed; the exception carries
        // toInsensitiveString rather than the full JSON.
        if (!session.send(request.toJson())) throw SocketClosedException(request.toInsensitiveString())
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun sendWithResponse(request: ClientMessageNetworkModel, responseTypes: Array<ResponseType>): ServerMessageNetworkModel =
        withContext(Dispatchers.Default) {
            // The continuation is registered before sending so that an immediate reply can find
            // it. If sending fails, the lock and isActive check keep it from being resumed when it
            // is no longer active.
            suspendCancellableCoroutine { continuation ->
                waitingRequests.add(request, continuation, responseTypes.toList())
                if (!session.send(request.toJson())) synchronized(continuation) {
                    if (continuation.isActive) continuation.resumeWithException(SocketClosedException(request.toInsensitiveString()))
                }
            }
        }

    @Synchronized
    fun start() {
        // @Synchronized plus this flag make repeated start calls do nothing until stop runs.
        if (isChatActive) return
        onStart()
        // Expired-request handling is started before the connection opens.
        waitingRequests.processExpiredRequests()
        // Both collectors are launched before connect, so they are already subscribed when the
        // session starts reporting state and messages.
        collectIsConnected()
        collectMessages()
        session.connect()
        isChatActive = true
    }

    @Synchronized
    fun stop() {
        // Pending requests are cancelled after the disconnect so their callers fail instead of
        // waiting for replies that will not come.
        session.disconnect()
        waitingRequests.cancelAll()
        // Cancels the collectors and other child coroutines but keeps the SupervisorJob alive, so
        // start can launch them again.
        coroutineScope.coroutineContext.cancelChildren()
        isChatActive = false
    }

    /**
     * Also used by login after a failed attempt.
     */
    fun reconnect() = session.reconnect()

    companion object {
        private const val RETRY_DELAY = 1000L
        private const val PACKET_SIZE = 1024 * 100
    }
}
