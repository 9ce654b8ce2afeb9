package ru.zalvitia.smartstaff.repositories.chat

import app.chat.db.TopicDbModel
import android.net.Uri
import android.provider.Settings
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.data.api.RetrofitService
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffApiProvider
import ru.zalvitia.smartstaff.interactors.chat.ChatGroupInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageSender
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp
import securestore.FakeAndroidKeyStore

/**
 * J56/J58/J62: the chat feature from the portal's feature list starts ChatApp, which logs in over
 * the websocket; the repositories then talk to the chat server through it. The server here answers
 * every request with a ctrl reply, as the chat server does.
 */
@RunWith(AppTestRunner::class)
class ChatSocketRepositoriesTest {

    private val received = CopyOnWriteArrayList<JsonObject>()

    private val sockets = CopyOnWriteArrayList<WebSocket>()

    private val chatServer = object : WebSocketListener() {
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
            val reply = when (type) {
                "hi" -> """{"ctrl":{"id":"$id","code":201,"text":"created","params":{"maxFileUploadSize":10000000}}}"""
                "login" -> """{"ctrl":{"id":"$id","code":200,"text":"ok","params":{"user":"usrMe"}}}"""
                else -> """{"ctrl":{"id":"$id","code":200,"text":"ok","topic":"${if (topic.startsWith("new")) "grpCreated" else topic}"}}"""
            }
            webSocket.send(reply)
        }
    }

    @get:Rule val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/chat" -> MockResponse().withWebSocketUpgrade(chatServer)
                "/files/v0/file/u/" -> MockResponse().setBody("""{"ctrl":{"code":200,"text":"ok","params":{"url":"/v0/file/s/f1.txt"}}}""")
                "/v6/features" -> MockResponse().setBody(
                    """{"isError":false,"data":[{"key":"chat","enabled":true,"version":"1.0","description":"",""" +
                        """"data":{"mobileChatUrl":"${url("/chat").toString().replace("http:", "ws:")}",""" +
                        """"uploadLargeFilesHost":"${url("/files/")}","login":"staff","password":"secret","apiKey":"key","appName":"SmartStaff"}}]}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    private fun sent(type: String) = received.mapNotNull { it[type]?.jsonObject }

    @Before
    fun startChat() {
        FakeAndroidKeyStore.install()
        // Devices always have an id; the chat greeting carries it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device1")
        RetrofitService.connectionCheckerApi
        val api = RetrofitProvider.createRetrofit(OkHttpClient(), server.url("/").toString())
            .create(SmartStaffApi::class.java)
        SmartStaffApiProvider.primaryApi = api
        SmartStaffApiProvider.secondaryApi = api
        // Local feature overrides (the dev tools write them) outlive a test: only the portal's list counts here.
        PortalFeaturesRepository.resetFeatures()
        runBlocking { PortalFeaturesRepository.loadFeatures() }
        ChatApp.start()
        repeat(400) {
            if (runCatching { ChatUserRepository.myUser }.isSuccess) return
            Thread.sleep(50)
        }
    }

    @After
    fun tearDown() {
        ChatApp.stop()
        sockets.forEach { it.close(1000, null) }
    }

    private fun awaitSent(type: String, count: Int = 1): List<JsonObject> {
        repeat(400) {
            if (sent(type).size >= count) return sent(type)
            Thread.sleep(50)
        }
        return sent(type)
    }

    @Test
    fun chatLogsInAndSendsAQueuedMessage() {
        assertEquals("usrMe", ChatUserRepository.myUser)
        assertEquals("basic", sent("login").single()["scheme"]!!.jsonPrimitive.content)

        runBlocking { ChatMessageSender.enqueueMessages(topic = "grpTeam", rawMessage = "hello") }

        val pub = awaitSent("pub").single()
        assertEquals("grpTeam", pub["topic"]!!.jsonPrimitive.content)
        assertTrue(pub["content"].toString(), pub["content"].toString().contains("hello"))
    }

    @Test
    fun chatStoppedOnLogoutLogsInAgainOnTheNextStart() {
        ChatApp.stop()
        ChatApp.start()

        assertEquals(2, awaitSent("login", 2).size)
    }

    @Test
    fun forwardedMessageIsPublishedToEachTargetWithItsSource() {
        val message = MessageEntity(
            topic = "grpTeam", seq = 3, tmpId = null, user = "usr7", ts = Date(0), isDrafty = false,
            content = "forward me", isMine = false, status = MessageStatusEntity.DELIVERED
        )

        runBlocking { ChatMessageSender.forwardMessages(listOf("grpA", "grpB"), null, listOf(message)) }

        val pubs = awaitSent("pub", 2)
        assertEquals(setOf("grpA", "grpB"), pubs.map { it["topic"]!!.jsonPrimitive.content }.toSet())
        pubs.forEach {
            assertTrue(it.toString(), it.toString().contains("forward me"))
            assertTrue(it.toString(), it.toString().contains("grpTeam"))
        }
    }

    @Test
    fun deletedTopicIsDeletedOnTheServerAndDroppedFromTheCache() {
        val topics = SmartStaffDatabase.database.topicDao
        runBlocking { topics.insertOrIgnore(listOf(TopicDbModel(topic = "grpOld", isGroup = true, lastMessageDate = Date()))) }

        runBlocking { ChatTopicRepository.deleteTopic("grpOld") }

        val del = sent("del").single()
        assertEquals("grpOld", del["topic"]!!.jsonPrimitive.content)
        assertEquals("topic", del["what"]!!.jsonPrimitive.content)
        assertNull(runBlocking { topics.getTopic("grpOld") })
    }

    @Test
    fun memberRemovedFromAGroupIsDeletedOnTheServer() {
        runBlocking { ChatSubscriptionRepository.deleteSubscription("grpTeam", "usr42") }

        val del = sent("del").single()
        assertEquals("sub", del["what"]!!.jsonPrimitive.content)
        assertEquals("usr42", del["user"]!!.jsonPrimitive.content)
    }

    @Test
    fun attachmentIsUploadedWithChatCredentialsAndKeptInTheCache() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "note.txt").apply { writeText("attached text") }
        RetrofitService.createChatLargeFilesApi()

        val url = runBlocking { ChatLargeFilesRepository.upload(Uri.fromFile(file)) }

        assertEquals("/v0/file/s/f1.txt", url)
        val upload = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.first { it.path == "/files/v0/file/u/" }
        assertEquals("key", upload.getHeader("X-Torvivia-APIKey"))
        assertTrue(upload.body.readUtf8().contains("attached text"))
        assertEquals("attached text", ChatLargeFilesRepository.findDownloaded(url)!!.readText())
    }

    @Test
    fun createdGroupGetsTheServersTopicNameAndItsMembers() {
        val topic = runBlocking { ChatGroupInteractor().createGroup("abc", "Team", listOf("42"), false, null) }

        assertEquals("grpCreated", topic)
        val sub = sent("sub").single { it["topic"]!!.jsonPrimitive.content == "newabc" }
        assertTrue(sub.toString(), sub.toString().contains("\"fn\":\"Team\""))
        val invite = sent("set").single { it["topic"]!!.jsonPrimitive.content == "grpCreated" }
        assertTrue(invite.toString(), invite.toString().contains("usr42"))
    }
}
