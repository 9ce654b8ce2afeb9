package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.useLocalApi

/** The salary calculator's card and detail calls, as the board, card and detail screens make them. */
@OptIn(ExperimentalStdlibApi::class)
@RunWith(RobolectricTestRunner::class)
class CalculatorInteractorsTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    private val card = """{"image":{"url":"","assetName":"ic_24_wallet"},"isSelected":true,"subtitle":"10 000",
        "title":"Bonus","date":"2024-03-01T00:00:00","id":"card1"}"""

    private val form = """{"isError":false,"data":{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,
        "actions":[]},"direction":"vertical","components":[{"id":"sum","type":"NumberInput","valueType":"Number","value":5}]}]}}"""

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun cardCheckPatchesItsDateAndSelection() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"isError":false,"data":$card}"""))

        val patched = CalculatorCardPatchInteractor.patchCalculatorCard(
            "p1", "calc1", "card1", "2024-03-01T00:00:00", false
        ).single()

        val request = server.takeRequest()
        assertEquals("PATCH", request.method)
        assertEquals("/v6/products/p1/calculators/calc1/cards/card1", request.path)
        assertEquals("""{"date":"2024-03-01","isSelected":false}""", request.body.readUtf8())
        assertEquals("card1", patched.id)
    }

    @Test
    fun editedCardFormIsSubmittedWithItsValues() = runBlocking {
        server.enqueue(MockResponse().setBody(form))
        server.enqueue(MockResponse().setBody("""{"isError":false,"data":$card}"""))
        val interactor = CalculatorCardEditingInteractor()

        val cardForm = interactor.getCalculatorCardDetails("p1", "calc1", "card1").single()
        val submitted = interactor.submitCard("v6/cards/submit", cardForm.iComponents.associateBy { it.id }).single()

        assertEquals("/v6/products/p1/calculators/calc1/cards/card1/form", server.takeRequest().path)
        val post = server.takeRequest()
        assertEquals("/v6/cards/submit", post.path)
        assertEquals("""[{"id":"sum","value":5.0}]""", post.body.readUtf8())
        assertTrue(submitted)
    }

    @Test
    fun rejectedCardShowsTheServersDetail() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(400)
            .setBody("""{"isError":true,"error":{"detail":"Limit exceeded"}}"""))
        val interactor = CalculatorCardCreationInteractor()

        val submitted = interactor.submitCard("v6/cards/submit", emptyMap()).single()

        assertFalse(submitted)
        assertEquals("Limit exceeded", interactor.submitError.value)
    }

    @Test
    fun detailedValuesAreReadForTheMonthsDate() = runBlocking {
        server.enqueue(MockResponse().setBody(form))

        val details = CalculatorDetailedValuesInteractor().getCalculatorDetails("p1", "2024-03-01T00:00:00").single()

        assertEquals("/v6/products/p1/calculators/current/2024-03-01/details", server.takeRequest().path)
        assertEquals(listOf("sum"), details.iComponents.map { it.id })
    }
}
