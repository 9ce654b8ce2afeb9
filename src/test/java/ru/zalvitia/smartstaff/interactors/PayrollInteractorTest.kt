/*
 * Answers the salary settlements request from MockWebServer and reads PayrollInteractor's flow
 * twice. The last emission of the first flow holds the freshly loaded amount. The first emission
 * of a second flow holds the content stored by that load.
 */
package ru.zalvitia.smartstaff.interactors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class PayrollInteractorTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    /** Room refuses the main thread, which is the test's own under Robolectric. */
    @Test
    fun settlementsAreLoadedAndKeptForTheNextOpening() = runBlocking(Dispatchers.IO) {
        // Only one answer is queued, and the second flow is read only up to its first emission,
        // which must come from what the first load stored.
        server.answer("""{"accruedHosted":[{"period":"2024-03-01T00:00:00",
            "chargeContent":"Salary","groupCharges":"Accrued","summ":1500.5}]}""")
        val interactor = PayrollInteractor()

        // last() waits for the flow to complete, so it includes the network result.
        val fresh = interactor.getProfilePayroll().last()
        val cached = interactor.getProfilePayroll().first()

        // One request reaches /v5/salary/settlements, and from that answer summ 1500.5 becomes
        // amount and chargeContent becomes content.
        assertEquals("/v5/salary/settlements", server.takeRequest().path)
        assertEquals(1500.5f, fresh.accruedHostedModels.single().amount)
        assertEquals("Salary", cached.accruedHostedModels.single().content)
    }
}
