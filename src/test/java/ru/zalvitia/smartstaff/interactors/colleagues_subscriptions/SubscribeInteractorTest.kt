package ru.zalvitia.smartstaff.interactors.colleagues_subscriptions

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.data.api.LocalSmartStaffApi

@RunWith(RobolectricTestRunner::class)
class SubscribeInteractorTest {

    private val server = LocalSmartStaffApi.start()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun unsubscribingSendsOnlyTheActiveTargets() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """[{"Target":"news","DateOfSubscribtion":"","SubscriptionExists":true},
               {"Target":"birthday","DateOfSubscribtion":"","SubscriptionExists":false}]"""
        ))
        server.enqueue(MockResponse().setBody("""{"isError":false}"""))

        SubscribeInteractor().unSubscribe("e1")

        val list = server.takeRequest()
        assertEquals("/mobileproxy/getAllSubscribes", list.path)
        assertEquals("""{"SubscribeID":"e1"}""", list.body.readUtf8())
        val unsubscribe = server.takeRequest()
        assertEquals("/mobileproxy/unSubscribe", unsubscribe.path)
        assertEquals("""{"SubscribeID":"e1","Target":["news"]}""", unsubscribe.body.readUtf8())
    }
}
