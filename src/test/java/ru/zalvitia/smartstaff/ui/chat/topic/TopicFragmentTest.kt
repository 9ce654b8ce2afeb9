package ru.zalvitia.smartstaff.ui.chat.topic

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTestServer
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.openScreen

/**
 * J58: a topic opened from the list is read up to its newest message (the read note goes to the chat server and the cache
 * follows) and its members are loaded.
 */
@RunWith(AppTestRunner::class)
class TopicFragmentTest {

    private val chat = ChatTestServer()

    @After
    fun tearDown() = chat.stop()

    @Test(timeout = 60_000)
    fun openTopicIsReadUpToItsNewestMessage() {
        chat.subscriptions = listOf("""{"topic":"grpTeam","touched":"2026-01-01T10:00:00.000Z","acs":{"mode":"JRWPS"},"seq":10,"read":7}""")
        chat.start()
        chat.logIn()
        awaitOnMain { runBlocking { ChatSubscriptionRepository.getMySubscription("grpTeam") } }

        openScreen(Screens.TopicScreen("grpTeam", ToolbarPreviewPresentationModel(topicFn = "Team", isOnline = false)))

        val note = chat.awaitSent("note").single()
        assertEquals("read", note["what"]!!.jsonPrimitive.content)
        assertEquals(10, note["seq"]!!.jsonPrimitive.int)
        awaitOnMain { runBlocking { ChatSubscriptionRepository.getMySubscription("grpTeam") }?.takeIf { it.read == 10 } }
        // its members are asked for: the toolbar's count, their read marks and the mentions come from them
        awaitOnMain { chat.sent("get").firstOrNull { it["topic"]!!.jsonPrimitive.content == "grpTeam" && it["what"]!!.jsonPrimitive.content == "sub" } }
    }
}
