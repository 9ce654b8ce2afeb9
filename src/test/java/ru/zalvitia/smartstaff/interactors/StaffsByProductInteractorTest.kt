/*
 * Tests StaffsByProductInteractor against a local MockWebServer: loading favourites and then
 * removing one, and a paging refresh. The server hands out queued replies in the order requests
 * arrive, so each test queues them in the order the interactor will call. takeRequest then reads
 * the recorded requests back in that same order. staffsRelay holds the current staff list.
 * pagingResults emits LoadResult values once subscribePagingRequests has linked it to the requests
 * relay.
 */
package ru.zalvitia.smartstaff.interactors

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
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class StaffsByProductInteractorTest {

    /**
     * As a JUnit rule the server is started and shut down around each test; useLocalApi runs at
     * construction, before any test body builds an interactor.
     */
    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    @Test
    fun removedFavouriteLeavesTheFavouritesList() {
        // The favourites reply the load receives; its two ids are what the relay must hold after
        // loading.
        server.answer("""[{"id":"e1","name":"Ivanov Ivan"},{"id":"e2","name":"Petrov Petr"}]""")
        // Second reply, taken by the DELETE; isError false stands for success.
        server.enqueue(MockResponse().setBody("""{"isError":false}"""))
        val interactor = StaffsByProductInteractor(useCurrentUser = false)
        // Only the id matters to the assertions: removal must send it in the path and drop the row
        // with the same id from the relay.
        val staff = StaffItemPresentationModel(
            id = "e1", name = "Ivanov Ivan", position = "", isVaccinated = false, headerId = null, headerName = null,
            imageUrl = null, defaultAvatarResId = 0, isFavorite = true, cellPhone = "", workPhoneMain = "",
            workPhoneExt = "", email = "", isChecked = false,
        )

        // Blocking until the load completes makes sure the relay is filled before it is read.
        interactor.loadFavoriteStaffs().blockingGet()
        assertEquals(listOf("e1", "e2"), interactor.staffsRelay.value!!.map { it.id })
        interactor.removeStaffFromFavorite(staff).blockingGet()

        // The first recorded request is the favourites load, with its sort_by query.
        assertEquals("/v5/favorites/employees?sort_by=-date", server.takeRequest().path)
        val delete = server.takeRequest()
        assertEquals("DELETE", delete.method)
        assertEquals("/v5/favorites/employees/e1", delete.path)
        // After the DELETE succeeds, the relay keeps only the other colleague.
        assertEquals(listOf("e2"), interactor.staffsRelay.value!!.map { it.id })
    }

    @Test
    fun aLoadedPageIsNotPrecededByAnError() {
        server.answer("""[{"id":"e1","name":"Ivanov Ivan"}]""")
        // Paging requests are subscribed before one is accepted, so the accepted request reaches
        // the network.
        val interactor = StaffsByProductInteractor(useCurrentUser = false).apply { subscribePagingRequests() }
        val results = interactor.pagingResults.test()

        interactor.requests.accept(
            StaffsByProductInteractor.PagingStaffNetworkRequest(20, "", null, null, "c1", null, LoadType.REFRESH, null)
        )
        // Waits up to 5000 ms for at least three emissions; the empty lambda is the wait strategy
        // run between checks, so the wait simply spins.
        results.awaitCount(3, {}, 5000)

        // No emission may be an Error, so an error state must not show before the loaded page.
        assertTrue(results.values().none { it is LoadResult.Error })
        // The last emission carries the page built from the server's single colleague.
        assertEquals(listOf("e1"), results.values().last().data!!.map { it.id })
    }
}
