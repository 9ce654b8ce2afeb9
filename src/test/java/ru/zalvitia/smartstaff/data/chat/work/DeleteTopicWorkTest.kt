package ru.zalvitia.smartstaff.data.chat.work

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.chat.db.TopicDbModel
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.data.runStoredWork
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicInteractor
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicTasksRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.useLocalApi

/**
 * E10/J57: a topic deletion that the chat list schedules runs as DeleteTopicWork, which opens its
 * own chat session, deletes the topic on the chat server and drops it and its marker locally. A
 * refused deletion still drops the marker, so the topic shows in the list again.
 */
@RunWith(AppTestRunner::class)
class DeleteTopicWorkTest {

    private val deletions = CopyOnWriteArrayList<JsonObject>()

    private val sockets = CopyOnWriteArrayList<WebSocket>()

    private val chatServer = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets += webSocket
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val (type, body) = Json.parseToJsonElement(text).jsonObject.entries.first { it.value is JsonObject }
            val id = body.jsonObject["id"]?.jsonPrimitive?.content ?: return
            if (type == "del") deletions += body.jsonObject
            webSocket.send(
                when (type) {
                    "hi" -> """{"ctrl":{"id":"$id","code":201,"text":"created","params":{"maxFileUploadSize":10000000}}}"""
                    "login" -> """{"ctrl":{"id":"$id","code":200,"text":"ok","params":{"user":"usrMe"}}}"""
                    else -> if (body.jsonObject["topic"]?.jsonPrimitive?.content == "grpLocked") {
                        """{"ctrl":{"id":"$id","code":403,"text":"forbidden"}}"""
                    } else {
                        """{"ctrl":{"id":"$id","code":200,"text":"ok"}}"""
                    }
                }
            )
        }
    }

    @get:Rule val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/chat" -> MockResponse().withWebSocketUpgrade(chatServer)
                "/v6/features" -> MockResponse().setBody(
                    """{"isError":false,"data":[{"key":"chat","enabled":true,"version":"1.0","description":"",""" +
                        """"data":{"mobileChatUrl":"${url("/chat").toString().replace("http:", "ws:")}",""" +
                        """"uploadLargeFilesHost":"${url("/files/")}","login":"staff","password":"secret","apiKey":"key","appName":"SmartStaff"}}]}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        useLocalApi(this)
    }

    private val database = SmartStaffDatabase.database

    @After
    fun tearDown() {
        listOf("grpOld", "grpLocked").forEach(ChatTopicTasksRepository::cancelDeleteTopicWork)
        sockets.forEach { it.close(1000, null) }
    }

    /** Deletes [topic] from the chat list as the user does, then runs the deletion work it leaves with WorkManager. */
    private fun deleteFromTheList(topic: String): ListenableWorker.Result {
        runBlocking {
            PortalFeaturesRepository.loadFeatures()
            database.topicDao.insertOrIgnore(listOf(TopicDbModel(topic = topic, isGroup = true, lastMessageDate = Date())))
            ChatTopicInteractor.scheduleTopicDeletion(topic)
        }
        assertNull(runBlocking { database.topicDao.getTopic(topic) })
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork(DeleteTopicWork.getUniqueName(topic)).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        return runStoredWork(work.id)
    }

    @Test(timeout = 60_000)
    fun scheduledDeletionDeletesTheTopicOnTheServerAndInTheCache() {
        assertEquals(ListenableWorker.Result.success(), deleteFromTheList("grpOld"))

        val deletion = deletions.single()
        assertEquals("grpOld", deletion["topic"]!!.jsonPrimitive.content)
        assertEquals("topic", deletion["what"]!!.jsonPrimitive.content)
        assertNull(runBlocking { database.topicDao.getTopic("grpOld") })
        val markers = runBlocking(Dispatchers.IO) {
            database.query("SELECT * FROM chat_topic_deleted WHERE topic = ?", arrayOf("grpOld")).use { it.count }
        }
        assertEquals(0, markers)
    }

    @Test(timeout = 60_000)
    fun aRefusedDeletionShowsTheTopicAgain() {
        assertEquals(ListenableWorker.Result.failure(), deleteFromTheList("grpLocked"))

        assertEquals("grpLocked", runBlocking { database.topicDao.getTopic("grpLocked") }!!.topic)
    }
}
