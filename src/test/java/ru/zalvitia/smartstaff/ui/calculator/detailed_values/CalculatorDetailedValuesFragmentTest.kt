/*
 * Opens the detailed values screen for a month's date and a product id, against a mock server that
 * returns one text component, and waits until that component's title is shown. The request path is
 * built from the product id and the date without its time part. The screen's title names the month
 * in Russian, and the loading view must be gone once the values are shown.
 */
package ru.zalvitia.smartstaff.ui.calculator.detailed_values

import android.view.View
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.texts
import ru.zalvitia.smartstaff.useLocalApi

/** A month's detailed values, opened through its route as the board's values card opens it. */
@OptIn(ExperimentalStdlibApi::class)
@RunWith(AppTestRunner::class)
class CalculatorDetailedValuesFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @Test(timeout = 60_000)
    fun monthsDetailedValuesAreShownUnderTheMonthsTitle() {
        useLocalApi(server)
        server.answer("""{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"paid","type":"Text","valueType":"String","title":"Paid bonuses","value":"10 000",
            "visible":true}]}]}""")
        val fragment = openScreen(Screens.CalculatorDetailedValuesScreen("2024-03-01T00:00:00", "p1"))
        val view = fragment.requireView()

        val texts = awaitOnMain { view.texts().takeIf { "Paid bonuses" in it } }
        // The date 2024-03-01T00:00:00 becomes 2024-03-01 in the path, after the product id p1.
        assertEquals("/v6/products/p1/calculators/current/2024-03-01/details", server.takeRequest().path)
        // The title must name March, the month of the date the screen was opened with.
        assertTrue(texts.toString(), "Данные за март" in texts)
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadingLayout).visibility)
    }
}
