package ru.zalvitia.smartstaff.data.chat.work

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.chat.db.TopicDbModel
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.data.runStoredWork
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicInteractor
import ru.zalvitia.smartstaff.repositories.chat.ChatTestServer
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicTasksRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

/**
 * A topic deletion that the chat list schedules runs as DeleteTopicWork, which opens its
 * own chat session, deletes the topic on the chat server and drops it and its marker locally. A
 * refused deletion still drops the marker, so the topic shows in the list again.
 */
@RunWith(AppTestRunner::class)
class DeleteTopicWorkTest {

    // The chat server refuses to delete grpLocked.
    private val chat = ChatTestServer { type, id, topic ->
        if (topic == "grpLocked") """{"ctrl":{"id":"$id","code":403,"text":"forbidden"}}""" else ChatTestServer.accept(type, id, topic)
    }

    @Before
    fun startServer() = chat.start()

    private val database = SmartStaffDatabase.database

    @After
    fun tearDown() {
        listOf("grpOld", "grpLocked").forEach(ChatTopicTasksRepository::cancelDeleteTopicWork)
        chat.stop()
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

        val deletion = chat.sent("del").single()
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
