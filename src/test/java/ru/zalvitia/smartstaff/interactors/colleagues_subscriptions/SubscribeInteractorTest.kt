/*
 * Checks that unSubscribe asks the server for all subscriptions to the colleague and then sends
 * one unSubscribe request. That request lists only the targets whose SubscriptionExists is true.
 * The two replies are queued in that call order.
 */
package ru.zalvitia.smartstaff.interactors.colleagues_subscriptions

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class SubscribeInteractorTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    @Test
    fun unsubscribingSendsOnlyTheActiveTargets() = runBlocking {
        // Two targets, only one of which is active.
        server.enqueue(MockResponse().setBody(
            """[{"Target":"news","DateOfSubscribtion":"","SubscriptionExists":true},
               {"Target":"birthday","DateOfSubscribtion":"","SubscriptionExists":false}]"""
        ))
        // Reply to the unSubscribe call itself.
        server.enqueue(MockResponse().setBody("""{"isError":false}"""))

        // unSubscribe suspends until both requests are done, so both are recorded by the time it
        // returns.
        SubscribeInteractor().unSubscribe("e1")

        val list = server.takeRequest()
        assertEquals("/getAllSubscribes", list.path)
        // The colleague's id goes out as SubscribeID.
        assertEquals("""{"SubscribeID":"e1"}""", list.body.readUtf8())
        val unsubscribe = server.takeRequest()
        assertEquals("/unSubscribe", unsubscribe.path)
        // The inactive target is left out, so only one target is sent in the array.
        assertEquals("""{"SubscribeID":"e1","Target":["news"]}""", unsubscribe.body.readUtf8())
    }
}
