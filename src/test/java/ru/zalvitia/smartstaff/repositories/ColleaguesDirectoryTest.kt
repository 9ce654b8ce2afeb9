/*
 * Tests the colleagues directory. getStaffsFromNetwork turns its arguments into filter query
 * parameters on /v6/employees and parses the colleagues returned. addStaffToFavorite posts the id
 * to /v5/favorites/employees. The last test uses only the local staff DAO, writing rows with
 * priorities and reading one id by its position.
 */
package ru.zalvitia.smartstaff.repositories

import app.localdb.StaffDbModel
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class ColleaguesDirectoryTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    @Test
    fun searchSendsTheFiltersAndFavouriteIsPostedById() {
        // Search reply, taken by the first request.
        server.answer("""[{"id":"e1","name":"Ivanov Ivan","company":{"id":"c1","name":"Co"}}]""")
        // Favourite reply, taken by the POST.
        server.enqueue(MockResponse().setBody("""{"isError":false}"""))

        // Blocking makes the search finish before the favourite request is sent, so the requests
        // are recorded in this order.
        val staffs = StaffsByProductRepository.getStaffsFromNetwork(limit = 20, filterByName = "Iva", companyId = "c1")
            .blockingGet()
        StaffsByProductRepository.addStaffToFavorite("e1").blockingGet()

        val search = server.takeRequest().requestUrl!!
        assertEquals("/v6/employees", search.encodedPath)
        // The name text is sent as a like filter.
        assertEquals("Iva", search.queryParameter("name[like]"))
        // The company id is sent as an equality filter.
        assertEquals("c1", search.queryParameter("company.id[eq]"))
        assertEquals("20", search.queryParameter("limit"))
        assertEquals(listOf("Ivanov Ivan"), staffs.map { it.name })
        // The second recorded request is the favourite.
        val favourite = server.takeRequest()
        assertEquals("POST", favourite.method)
        assertEquals("/v5/favorites/employees", favourite.path)
        // Only the quoted id is looked for, not the exact body.
        assertTrue(favourite.body.readUtf8().contains("\"e1\""))
    }

    @Test
    fun emptySearchTextLeavesTheNameFilterOut() {
        server.answer("[]")

        StaffsByProductRepository.getStaffsFromNetwork(limit = 20, filterByName = "").blockingGet()

        // An empty search text leaves the name filter out entirely rather than sending it empty.
        assertEquals(null, server.takeRequest().requestUrl!!.queryParameter("name[like]"))
    }

    @Test
    fun cachedStaffIsFoundByItsPositionInPriorityOrder() {
        val staffDao = SmartStaffDatabase.database.staffDao
        // Rows are built from bare network models with only an id, with priorities 7 for "a" and 5
        // for "b".
        val rows = listOf("a" to 7, "b" to 5).map { (id, priority) ->
            StaffDbModel.from(StaffNetworkModel(id)).apply { itemOrderPriority = priority }
        }
        // The write runs on the io scheduler and the test blocks until it completes, so the read
        // below sees both rows.
        Completable.fromAction { staffDao.updateStaffs(rows) }.subscribeOn(Schedulers.io()).blockingAwait()

        // In priority order "b" (5) sits at offset 0 and "a" (7) at offset 1, so offset 1 gives
        // "a".
        assertEquals("a", staffDao.getStaffIdWithOffset(1).subscribeOn(Schedulers.io()).blockingGet())
    }
}
