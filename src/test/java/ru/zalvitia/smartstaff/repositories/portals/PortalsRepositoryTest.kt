/*
 * Checks PortalsRepository's portal list against a local MockWebServer. The list is fetched, a
 * portal is chosen by url and its name is read back from disk, and a failed fetch leaves the
 * current list empty. Setup replaces the global API provider's lazy value, by reflection, with an
 * API built by the app's own client and Retrofit factory but pointed at the server's base url.
 */
package ru.zalvitia.smartstaff.repositories.portals

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.data.api.SmartStaffGlobalApi
import ru.zalvitia.smartstaff.di.BaseOkHttpClientDirector
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffGlobalApiProvider
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class PortalsRepositoryTest {

    @get:Rule val server = MockWebServer()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        // The provider's lazy API is filled with one built the same way, against the local server.
        val lazy = SmartStaffGlobalApiProvider.api
        // Writing the lazy's _value field means later reads of SmartStaffGlobalApiProvider.api
        // return this instance.
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(
            lazy,
            RetrofitProvider.createRetrofit(BaseOkHttpClientDirector().client, server.url("/").toString())
                .create(SmartStaffGlobalApi::class.java)
        )
    }

    @Test
    fun theChosenPortalIsKeptWithItsNameFromTheServerList() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """[{"displayName":"Portal A","url":"a.test","logoUrl":"a.png","chatUrl":""},{"displayName":"Portal B","url":"b.test","logoUrl":"b.png","chatUrl":""}]"""
        ))

        // Urls come back in the server's order.
        assertEquals(listOf("a.test", "b.test"), PortalsRepository.getServerList().map { it.url })
        PortalsRepository.setAcceptedPortalUrl("b.test")

        assertEquals("b.test", PortalsRepository.getAcceptedPortalUrl())
        // The name is taken from the matching entry of the fetched list, Portal B for b.test.
        assertEquals("Portal B", PortalsRepository.getCurrentPortalFromDisk().name)
    }

    @Test
    fun aFailedPortalRequestLeavesAnEmptyList() = runBlocking {
        // A successful fetch comes first, so an empty list afterwards shows that the failure
        // emptied it, not that it was never filled.
        server.enqueue(MockResponse().setBody("""[{"displayName":"Portal A","url":"a.test","logoUrl":"a.png","chatUrl":""}]"""))
        PortalsRepository.getServerList()
        server.enqueue(MockResponse().setResponseCode(500))

        val failure = runCatching { PortalsRepository.getServerList() }

        // The 500 makes getServerList throw, which runCatching turns into a failure.
        assertEquals(true, failure.isFailure)
        assertEquals(emptyList<Any>(), PortalsRepository.getCurrentPortalList())
    }
}
