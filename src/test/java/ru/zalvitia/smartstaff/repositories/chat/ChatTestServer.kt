package ru.zalvitia.smartstaff.repositories.chat

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.fail
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp
import ru.zalvitia.smartstaff.useLocalApi

/**
 * The portal and its chat server for tests. Over HTTP it gives the portal's feature list with the chat feature (the
 * websocket at /chat, large files at /files/), finds no employees behind chat users and takes file uploads; over the websocket it answers the greeting, the
 * login (as [MY_USER]), a request for the user's own subscriptions ([subscriptions]), one for a topic's messages
 * ([messages]) and any other request with [reply], and keeps every request it received.
 */
class ChatTestServer(
    private val reply: (type: String, id: String, topic: String) -> String = Companion::accept,
) {

    /** The requests received over the websocket, in order. */
    val received = CopyOnWriteArrayList<JsonObject>()

    /** The user's subscriptions (JSON items) that a get of "me" answers with. */
    @Volatile
    var subscriptions: List<String> = emptyList()

    /** The messages (JSON data items) that a get of a topic's "data" answers with before its acceptance. */
    @Volatile
    var messages: List<String> = emptyList()

    private val sockets = CopyOnWriteArrayList<WebSocket>()

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets += webSocket
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = Json.parseToJsonElement(text).jsonObject
            received += message
            val (type, body) = message.entries.first { it.value is JsonObject }
            val request = body.jsonObject
            val id = request["id"]?.jsonPrimitive?.content ?: return
            val topic = request["topic"]?.jsonPrimitive?.content ?: ""
            val what = request["what"]?.jsonPrimitive?.content.orEmpty()
            if (type == "get" && "data" in what.split(" ")) messages.forEach(webSocket::send)
            webSocket.send(
                when {
                    type == "hi" -> """{"ctrl":{"id":"$id","code":201,"text":"created","params":{"maxFileUploadSize":10000000}}}"""
                    type == "login" -> """{"ctrl":{"id":"$id","code":200,"text":"ok","params":{"user":"$MY_USER"}}}"""
                    type == "get" && topic == "me" && "sub" in what.split(" ") ->
                        """{"meta":{"id":"$id","topic":"me","sub":[${subscriptions.joinToString()}]}}"""
                    else -> reply(type, id, topic)
                }
            )
        }
    }

    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/chat" -> MockResponse().withWebSocketUpgrade(listener)
                "/files/v0/file/u/" -> MockResponse().setBody("""{"ctrl":{"code":200,"text":"ok","params":{"url":"/v0/file/s/f1.txt"}}}""")
                "/v6/features" -> MockResponse().setBody(
                    """{"isError":false,"data":[{"key":"chat","enabled":true,"version":"1.0","description":"",""" +
                        """"data":{"mobileChatUrl":"${url("/chat").toString().replace("http:", "ws:")}",""" +
                        """"uploadLargeFilesHost":"${url("/files/")}","login":"staff","password":"secret","apiKey":"key","appName":"SmartStaff"}}]}"""
                )
                else -> if (request.path!!.startsWith("/v6/employees?")) MockResponse().setBody("""{"isError":false,"data":[]}""")
                else MockResponse().setResponseCode(404)
            }
        }
    }

    /** The bodies of the received requests of [type] ("pub", "del", ...). */
    fun sent(type: String) = received.mapNotNull { it[type]?.jsonObject }

    /** Waits up to 20 s for [count] requests of [type], and gives those received. */
    fun awaitSent(type: String, count: Int = 1): List<JsonObject> {
        repeat(400) {
            if (sent(type).size >= count) return sent(type)
            Thread.sleep(50)
        }
        return sent(type)
    }

    /** Starts the server, points the app's APIs at it and loads the portal's features from it. */
    fun start() {
        server.start()
        useLocalApi(server)
        runBlocking { PortalFeaturesRepository.loadFeatures() }
    }

    /** Starts the app's chat as the welcome does once the features are loaded, and waits up to 20 s for its login. */
    fun logIn() {
        ChatApp.start()
        repeat(400) {
            if (runCatching { ChatUserRepository.myUser }.isSuccess) return
            Thread.sleep(50)
        }
        fail("the chat did not log in")
    }

    fun stop() {
        ChatApp.stop()
        sockets.forEach { it.close(1000, null) }
        server.shutdown()
    }

    companion object {
        const val MY_USER = "usrMe"

        /** The chat server's acceptance of a request; a new topic ("new...") is created under the name grpCreated. */
        fun accept(type: String, id: String, topic: String) =
            """{"ctrl":{"id":"$id","code":200,"text":"ok","topic":"${if (topic.startsWith("new")) "grpCreated" else topic}"}}"""
    }
}
