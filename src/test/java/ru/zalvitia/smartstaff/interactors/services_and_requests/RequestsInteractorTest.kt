/*
 * Checks that getRequestsFlow(active = true) asks /v6/requests with an isActive filter and maps
 * each item of the reply to a request model. The status id picks the RequestsStatus subtype.
 */
package ru.zalvitia.smartstaff.interactors.services_and_requests

import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestsStatus
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class RequestsInteractorTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    @Test
    fun activeRequestsAreAskedForAndShownWithTheirStatus() = runBlocking {
        // One active request; its status id must map to the InWork subtype.
        server.answer("""[{"id":"r1","number":"00042",
            "date":"2024-03-01T10:00:00","description":"Income statement","status":{"name":"In work","id":"ВРаботе"},
            "service":{"name":"Statements","id":"s1"},"viewed":false,"result":null}]""")

        // single() expects exactly one emitted list from the flow.
        val requests = RequestsInteractor().getRequestsFlow(active = true).single()

        val url = server.takeRequest().requestUrl!!
        assertEquals("/v6/requests", url.encodedPath)
        // The active flag is sent as the query filter isActive[eq].
        assertEquals("true", url.queryParameter("isActive[eq]"))
        // single() also checks the list holds exactly the one request.
        val request = requests.single()
        // The subtype is chosen from the status id, not its display name.
        assertTrue(request.status is RequestsStatus.Active.InWork)
        assertEquals("00042", request.number)
        assertEquals("Statements", request.service.name)
        // A null result in the reply stays null in the model.
        assertNull(request.result)
    }
}
