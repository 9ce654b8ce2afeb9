/*
 * Exercises the chat repositories, the message sender and group creation against ChatTestServer.
 * Before each test, the fake keystore is installed and the server is started, which loads the
 * portal's features (including the chat settings) from it. The chat is then started and awaited
 * until it has logged in. Each test makes one call and then checks the JSON requests the server
 * received over the websocket, or the local database and file cache. Requests the chat sends later
 * are polled for with awaitSent; those expected to be done when the call returns are read at once
 * with sent.
 */
package ru.zalvitia.smartstaff.repositories.chat

import app.chat.db.TopicDbModel
import android.net.Uri
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.awaitOnMain
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.data.api.RetrofitService
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.interactors.chat.ChatGroupInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageSender
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp
import securestore.FakeAndroidKeyStore

/**
 * The chat feature from the portal's feature list starts ChatApp, which logs in over
 * the websocket; the repositories then talk to the chat server through it (ChatTestServer).
 */
@RunWith(AppTestRunner::class)
class ChatSocketRepositoriesTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh server with no
     * requests recorded by an earlier one.
     */
    private val chat = ChatTestServer()
    /**
     * The same MockWebServer serves the websocket and the plain HTTP calls, so the attachment test
     * can take its upload request from here.
     */
    private val server get() = chat.server

    @Before
    fun startChat() {
        // Order matters: the keystore comes first, then start() loads the features, and only then
        // does logIn() start the chat, which reads the chat settings from those features.
        FakeAndroidKeyStore.install()
        chat.start()
        // logIn fails the test if ChatUserRepository.myUser still throws after 400 polls of 50 ms,
        // about 20 s.
        chat.logIn()
    }

    /**
     * The chat is stopped before its sockets are closed and the server is shut down, so the next
     * test begins with a fresh login.
     */
    @After
    fun tearDown() = chat.stop()

    private fun sent(type: String) = chat.sent(type)

    /**
     * This returns whatever has arrived after about 20 s, even if there are fewer than count, so a
     * shortfall shows up in the later single() or size check.
     */
    private fun awaitSent(type: String, count: Int = 1) = chat.awaitSent(type, count)

    @Test
    fun chatLogsInAndSendsAQueuedMessage() {
        // usrMe is the user the test server names in its login answer.
        assertEquals("usrMe", ChatUserRepository.myUser)
        assertEquals("basic", sent("login").single()["scheme"]!!.jsonPrimitive.content)
        val topics = SmartStaffDatabase.database.topicDao
        // The topic row is stored first; the last assertion checks that sending and leaving the
        // topic do not remove it.
        runBlocking { topics.insertOrIgnore(listOf(TopicDbModel(topic = "grpTeam", isGroup = true, lastMessageDate = Date()))) }

        // Enqueueing returns before the pub goes out, so the pub is awaited rather than read at
        // once.
        runBlocking { ChatMessageSender.enqueueMessages(topic = "grpTeam", rawMessage = "hello") }

        val pub = awaitSent("pub").single()
        assertEquals("grpTeam", pub["topic"]!!.jsonPrimitive.content)
        // The content is checked by containment on its JSON text, not by its structure.
        assertTrue(pub["content"].toString(), pub["content"].toString().contains("hello"))
        // the topic attached for the send is left again once it is sent, and stays in the user's chats
        assertTrue(awaitSent("leave").any { it["topic"]!!.jsonPrimitive.content == "grpTeam" })
        // Waits until the first emission of the SENT flow holds a message for grpTeam, i.e. the
        // queued message has been marked as sent.
        awaitOnMain { runBlocking { ChatMessageQueueRepository.getMessagesFlow(MessageStatusEntity.SENT).first() }.firstOrNull { it.topic == "grpTeam" } }
        assertNotNull(runBlocking { topics.getTopic("grpTeam") })
    }

    @Test
    fun chatStoppedOnLogoutLogsInAgainOnTheNextStart() {
        // Stop then start, as on logout followed by a later start.
        ChatApp.stop()
        ChatApp.start()

        // Two logins: the one from startChat plus the one after the restart.
        assertEquals(2, awaitSent("login", 2).size)
    }

    @Test
    fun forwardedMessageIsPublishedToEachTargetWithItsSource() {
        // A received message (not mine, DELIVERED) taken from grpTeam at seq 3.
        val message = MessageEntity(
            topic = "grpTeam", seq = 3, tmpId = null, user = "usr7", ts = Date(0), isDrafty = false,
            content = "forward me", isMine = false, status = MessageStatusEntity.DELIVERED
        )

        // One message forwarded to two targets, so one pub per target is expected.
        runBlocking { ChatMessageSender.forwardMessages(listOf("grpA", "grpB"), null, listOf(message)) }

        val pubs = awaitSent("pub", 2)
        // Compared as a set because the two pubs may arrive in either order.
        assertEquals(setOf("grpA", "grpB"), pubs.map { it["topic"]!!.jsonPrimitive.content }.toSet())
        pubs.forEach {
            assertTrue(it.toString(), it.toString().contains("forward me"))
            // Each pub carries the source topic grpTeam as well as the text.
            assertTrue(it.toString(), it.toString().contains("grpTeam"))
        }
    }

    @Test
    fun deletedTopicIsDeletedOnTheServerAndDroppedFromTheCache() {
        val topics = SmartStaffDatabase.database.topicDao
        runBlocking { topics.insertOrIgnore(listOf(TopicDbModel(topic = "grpOld", isGroup = true, lastMessageDate = Date()))) }

        // The del is read without waiting, so deleteTopic must have sent it by the time it
        // returns.
        runBlocking { ChatTopicRepository.deleteTopic("grpOld") }

        val del = sent("del").single()
        assertEquals("grpOld", del["topic"]!!.jsonPrimitive.content)
        assertEquals("topic", del["what"]!!.jsonPrimitive.content)
        // After the server delete, the cached topic row is gone.
        assertNull(runBlocking { topics.getTopic("grpOld") })
    }

    @Test
    fun memberRemovedFromAGroupIsDeletedOnTheServer() {
        // Removing a member sends a del with what "sub" and the member's user id.
        runBlocking { ChatSubscriptionRepository.deleteSubscription("grpTeam", "usr42") }

        val del = sent("del").single()
        assertEquals("sub", del["what"]!!.jsonPrimitive.content)
        assertEquals("usr42", del["user"]!!.jsonPrimitive.content)
    }

    @Test
    fun attachmentIsUploadedWithChatCredentialsAndKeptInTheCache() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "note.txt").apply { writeText("attached text") }
        // The client is built after the features are loaded; the upload then reaches
        // /files/v0/file/u/ on the test server, as asserted below.
        RetrofitService.createChatLargeFilesApi()

        val url = runBlocking { ChatLargeFilesRepository.upload(Uri.fromFile(file)) }

        // The url is the one the server returns in its ctrl params.
        assertEquals("/v0/file/s/f1.txt", url)
        // takeRequest with a zero timeout returns null once no recorded request is left, which
        // ends the sequence. Earlier websocket and feature requests are skipped; if no request
        // matches, first throws.
        val upload = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.first { it.path == "/files/v0/file/u/" }
        // The API key "key" comes from the chat feature's data.
        assertEquals("key", upload.getHeader("X-Torvivia-APIKey"))
        assertTrue(upload.body.readUtf8().contains("attached text"))
        // findDownloaded resolves the returned url to a local copy holding the uploaded text, so
        // no download is needed.
        assertEquals("attached text", ChatLargeFilesRepository.findDownloaded(url)!!.readText())
    }

    @Test
    fun createdGroupGetsTheServersTopicNameAndItsMembers() {
        // The temporary name "abc" makes the sub go to topic "newabc". The server's accept answers
        // any topic starting with "new" as grpCreated, which is the id returned here.
        val topic = runBlocking { ChatGroupInteractor().createGroup("abc", "Team", listOf("42"), false, null) }

        assertEquals("grpCreated", topic)
        val sub = sent("sub").single { it["topic"]!!.jsonPrimitive.content == "newabc" }
        // The group's display name is sent as fn in the sub request.
        assertTrue(sub.toString(), sub.toString().contains("\"fn\":\"Team\""))
        val invite = sent("set").single { it["topic"]!!.jsonPrimitive.content == "grpCreated" }
        // The member id "42" is invited as usr42 in a set on the created topic.
        assertTrue(invite.toString(), invite.toString().contains("usr42"))
    }
}
