/*
 * Runs the calculator card interactors against a local server. patchCalculatorCard sends a PATCH
 * for one card, and its flow emits the card parsed from the reply. submitCard posts a form; its
 * flow emits whether the submit succeeded and, on failure, puts the server's error detail into
 * submitError. Each test reads the flow with single(), which fails if it emits nothing or more
 * than one value.
 */
package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.useLocalApi

/** The salary calculator's card check and a rejected card, as the board and card screens make them. */
@OptIn(ExperimentalStdlibApi::class)
@RunWith(AppTestRunner::class)
class CalculatorInteractorsTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    /**
     * The card the PATCH reply returns; its id is what the patched result must carry.
     */
    private val card = """{"image":{"url":"","assetName":"ic_24_wallet"},"isSelected":true,"subtitle":"10 000",
        "title":"Bonus","date":"2024-03-01T00:00:00","id":"card1"}"""

    @Test
    fun cardCheckPatchesItsDateAndSelection() = runBlocking {
        server.answer(card)

        // Arguments: product, calculator, card, a date-time and the new selection.
        val patched = CalculatorCardPatchInteractor.patchCalculatorCard(
            "p1", "calc1", "card1", "2024-03-01T00:00:00", false
        ).single()

        val request = server.takeRequest()
        assertEquals("PATCH", request.method)
        // Product, calculator and card ids each fill their segment of the path.
        assertEquals("/v6/products/p1/calculators/calc1/cards/card1", request.path)
        // Only the date part of the date-time is sent, next to the selection flag as given.
        assertEquals("""{"date":"2024-03-01","isSelected":false}""", request.body.readUtf8())
        assertEquals("card1", patched.id)
    }

    @Test
    fun rejectedCardShowsTheServersDetail() = runBlocking {
        // A 400 status with an error body whose detail the interactor should surface.
        server.enqueue(MockResponse().setResponseCode(400)
            .setBody("""{"isError":true,"error":{"detail":"Limit exceeded"}}"""))
        val interactor = CalculatorCardCreationInteractor()

        // The path is relative to the API base, and the empty map sends no fields.
        val submitted = interactor.submitCard("v6/cards/submit", emptyMap()).single()

        // A failed submit emits false rather than throwing out of the flow.
        assertFalse(submitted)
        assertEquals("Limit exceeded", interactor.submitError.value)
    }
}
