/*
 * Answers a product detail request and checks that ProductsInteractor asks for it by id under
 * /v6/products with an empty date and maps the name. It also checks that only charts whose type is
 * in SUPPORTED_CHART_TYPES remain.
 */
package ru.zalvitia.smartstaff.interactors

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.data.api.model.product_detail.charts.ChartGeneralNetworkModel
import ru.zalvitia.smartstaff.useLocalApi

/** Product detail, as ProductDetailPresenter asks for it: only supported charts reach the screen. */
@RunWith(AppTestRunner::class)
class ProductsInteractorTest {

    @get:Rule val server = MockWebServer()

    @Before
    fun setUp() {
        useLocalApi(server)
    }

    @Test
    fun productDetailIsRequestedByIdWithSupportedChartsOnly() = runBlocking {
        // The answer has no charts field, yet the test expects a non-empty chart list.
        server.answer("""{"id":"p1","name":"Budget","type":"fund"}""")

        val detail = ProductsInteractor().getProductDetail("p1")

        // No date is given, so the date query parameter goes out empty.
        assertEquals("/v6/products/p1?date=", server.takeRequest().path)
        assertEquals("Budget", detail.name)
        assertTrue(detail.charts.isNotEmpty())
        assertTrue(detail.charts.all { it.type in ChartGeneralNetworkModel.SUPPORTED_CHART_TYPES })
    }
}
