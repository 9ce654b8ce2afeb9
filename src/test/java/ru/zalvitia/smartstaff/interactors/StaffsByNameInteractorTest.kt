/*
 * Drives StaffsByNameInteractor's paging against MockWebServer. requestPage sends a load, and its
 * result shows up on the Rx stream from observeStaffPages, which each test subscribes to before
 * requesting. A refresh uses initialLoadSize and the given filter. An append uses pageSize and
 * continues after the last loaded id, keeping the refresh's filter. An error answer becomes an
 * Error page without ending the stream, and StaffPagesLoaderFunction must emit no Error before its
 * loaded page.
 */
package ru.zalvitia.smartstaff.interactors

import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class StaffsByNameInteractorTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    @Test
    fun nextPageStartsAfterTheLastLoadedEmployeeWithTheSameFilter() {
        server.answer("""[{"id":"a"},{"id":"b"}]""")
        server.answer("""[{"id":"c"}]""")
        val interactor = StaffsByNameInteractor()
        // Subscribing before any request ensures that no page is missed.
        val pages = interactor.observeStaffPages().test()
        val config = PagingConfig(pageSize = 10, prefetchDistance = 2, initialLoadSize = 20)

        // A refresh asks for initialLoadSize, 20, and sends no after_id.
        interactor.requestPage(config, LoadType.REFRESH, "Iv")
        pages.awaitCount(1, {}, 5000)
        // The filter passed here goes unused, because the append keeps Iv from the refresh.
        interactor.requestPage(config, LoadType.APPEND, "ignored")
        pages.awaitCount(2, {}, 5000)

        val first = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!
        assertEquals("20", first.queryParameter("limit"))
        assertEquals(null, first.queryParameter("after_id"))
        val next = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!
        assertEquals("10", next.queryParameter("limit"))
        // after_id is b, the last id on the first page.
        assertEquals("b", next.queryParameter("after_id"))
        assertEquals("Iv", next.queryParameter("name[like]"))
        assertEquals(listOf("c"), pages.values()[1].data!!.map { it.id })
    }

    @Test
    fun serverErrorBecomesAnErrorPageAndTheSearchGoesOn() {
        // The answer has the default status 200, yet its body marks isError, and it still becomes
        // an Error page.
        server.enqueue(MockResponse().setBody("""{"isError":true,"error":{"message":"Search is down"}}"""))
        server.answer("""[{"id":"a"}]""")
        val interactor = StaffsByNameInteractor()
        val pages = interactor.observeStaffPages().test()
        val config = PagingConfig(pageSize = 10, prefetchDistance = 2, initialLoadSize = 20)

        interactor.requestPage(config, LoadType.REFRESH, "Iv")
        pages.awaitCount(1, {}, 5000)
        interactor.requestPage(config, LoadType.REFRESH, "Iva")
        pages.awaitCount(2, {}, 5000)

        assertTrue(pages.values()[0] is LoadResult.Error)
        assertEquals(listOf("a"), pages.values()[1].data!!.map { it.id })
        // The stream stays open after the error, so the later search still arrives.
        pages.assertNotTerminated()
    }

    @Test
    fun aLoadedPageIsNotPrecededByAnError() {
        server.answer("""[{"id":"a"}]""")
        val request = StaffsByNameInteractor.PagingStaffNetworkRequest(20, "", "", LoadType.REFRESH, false)

        // toList collects every emission, so an Error sent before the page would show up in this
        // list.
        val results = StaffPagesLoaderFunction(StaffsByNameInteractor())(request).toList().blockingGet()

        assertTrue(results.none { it is LoadResult.Error })
        assertEquals(listOf("a"), results.last().data!!.map { it.id })
    }
}
