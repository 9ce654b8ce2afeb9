/*
 * Checks that getDiscounts emits lists of discounts. On the first call it emits the server's list
 * and keeps it. On the next call the kept copy comes first, and a server list equal to it is not
 * emitted again. The same body is queued twice, once per call.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class DiscountsRepositoryTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    @Test
    fun discountsFromTheServerAreKeptAndShownFirstNextTime() {
        // The wire field descriptionText is read into description.
        val body = """[{"name":"Gym","descriptionText":"Sport","promocode":"FIT","percent":10.0,"url":"https://gym.test"}]"""
        server.enqueue(MockResponse().setBody(body))
        server.enqueue(MockResponse().setBody(body))

        // toList gathers every emission of a call; subscribeOn moves the work off the test thread.
        val first = DiscountsRepository.getDiscounts().subscribeOn(Schedulers.io()).toList().blockingGet()
        val second = DiscountsRepository.getDiscounts().subscribeOn(Schedulers.io()).toList().blockingGet()

        // Only the first request's path is checked.
        assertEquals("/getPartnerDiscounts", server.takeRequest().path)
        // The server's list is the last emission of the first call.
        assertEquals(listOf("FIT"), first.last().map { it.promocode })
        assertEquals("Sport", first.last().single().description)
        // The kept copy comes first; the same list from the server is not repeated.
        assertEquals(1, second.size)
        // The single emission of the second call is the kept list.
        assertEquals(listOf("Gym"), second.single().map { it.name })
    }
}
