package ru.zalvitia.smartstaff.repositories

import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.useLocalApi

/** The push token, as the worker sends it through findApi(). */
@RunWith(AppTestRunner::class)
class PushTokenAndAnalyticsRepositoryTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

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
}
