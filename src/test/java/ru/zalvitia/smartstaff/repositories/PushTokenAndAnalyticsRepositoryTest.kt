package ru.zalvitia.smartstaff.repositories

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.useLocalApi

/** E7/E10: the push token and the analytics batch, as the workers send them through findApi(). */
@RunWith(RobolectricTestRunner::class)
class PushTokenAndAnalyticsRepositoryTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun firebaseTokenIsPostedUnderItsWireName() {
        server.enqueue(MockResponse().setBody("""{"isError":false}"""))

        FirebaseTokenRepository.sendFirebaseToken("fcm-token").test()
            .awaitDone(5, TimeUnit.SECONDS)
            .assertValue { !it.isError }

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/v4/setToken", request.path)
        assertEquals("""{"FCM":"fcm-token"}""", request.body.readUtf8())
    }

    @Test
    fun analyticsBatchIsPostedAndAnErrorReplyFailsTheSend() = runBlocking {
        val events = listOf(AnalyticsObject(module = "news", type = "screen", event = "open", data = mapOf("id" to "7")))
        server.enqueue(MockResponse().setBody("""{"isError":false,"data":{}}"""))
        server.enqueue(MockResponse().setBody("""{"isError":true,"error":{"message":"busy"}}"""))

        AnalyticsRepository.sendAnalytics(events)

        val request = server.takeRequest()
        assertEquals("/v6/analitycs", request.path)
        assertEquals("""[{"module":"news","type":"screen","name":null,"event":"open","data":{"id":"7"}}]""", request.body.readUtf8())
        try {
            AnalyticsRepository.sendAnalytics(events)
            fail("an error reply must fail the send, so the worker retries")
        } catch (e: AppError) {
            // expected
        }
    }
}
