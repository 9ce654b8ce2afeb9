package ru.zalvitia.smartstaff.repositories.push_notifications

import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class PushNotificationsSettingsRepositoryTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun categorySettingsAreReadAndASwitchIsPosted() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """{"isError":false,"data":{"sections":[{"title":"News","settings":[{"id":"s1","title":"All","enabled":true}]}]}}"""
        ))
        server.enqueue(MockResponse())

        val settings = PushNotificationsSettingsRepository.get(PushNotificationCategoryEntity("News", "news")).single()
        PushNotificationsSettingsRepository.change("s1", false).single()

        assertEquals("/v6/pushSettings?category=news", server.takeRequest().path)
        assertEquals(true, settings.sections.single().settings.single().enabled)
        val post = server.takeRequest()
        assertEquals("/v6/pushSettingsChange", post.path)
        assertEquals("""{"id":"s1","isOn":false}""", post.body.readUtf8())
    }
}
