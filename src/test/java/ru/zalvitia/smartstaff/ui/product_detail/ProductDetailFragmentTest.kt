package ru.zalvitia.smartstaff.ui.product_detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorMainFragment
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorSharedViewModel
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J23: a product's detail, opened through its route; its calculator button opens the calculator board. */
@OptIn(ExperimentalStdlibApi::class)
@RunWith(RobolectricTestRunner::class)
class ProductDetailFragmentTest {

    private val server = MockWebServer().apply { start() }
    private val commands = mutableListOf<Command>()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        server.shutdown()
    }

    private fun section(components: String) = """{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,
        "actions":[]},"direction":"vertical","components":[$components]}]}"""

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test(timeout = 60_000)
    fun detailShowsTheProductAndItsFormThenOpensTheCalculator() {
        useLocalApi(server)
        // The detail and the workflow form load together; the form names a nested form, loaded next.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                val data = when {
                    path == "/v6/products/p1" -> """{"id":"p1","name":" Budget   fund ","type":"fund"}"""
                    path == "/v6/workflow/product" -> section("""{"id":"tree","type":"Tree","valueType":"Tree","title":"Leaders","value":[]},
                        {"id":"nf","type":"NestedForm","title":"Info","visible":true,
                         "nestedFormContext":{"formUrl":"/v6/workflow/nested","needUpdate":false}}""")
                    path == "/v6/workflow/nested" -> section("""{"id":"fund","type":"Text","valueType":"String","title":"Fund left","value":"12 000","visible":true}""")
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody("""{"isError":false,"data":$data}""")
            }
        }
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { this@ProductDetailFragmentTest.commands += commands }
        })
        commands.clear() // left pending by other screens
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        val fragment = Screens.ProductDetailScreen("p1", "/v6/workflow/product?filter=([date]=)")
            .createFragment(manager.fragmentFactory)
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        awaitOnMain { view.findViewById<View>(R.id.layoutContent).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Budget fund", view.findViewById<TextView>(R.id.titleTextView).text.toString())
        awaitOnMain { view.texts().takeIf { "Fund left" in it } }
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadingLayout).visibility)
        assertEquals(3, server.requestCount)

        view.findViewById<View>(R.id.btnCalculator).performClick()
        val screen = awaitOnMain { commands.filterIsInstance<Forward>().map { it.screen }.filterIsInstance<FragmentScreen>().firstOrNull() }
        assertTrue(screen.createFragment(manager.fragmentFactory) is CalculatorMainFragment)
        val shared = ViewModelProvider(activity)[CalculatorSharedViewModel::class.java].sharedCalculator!!
        assertEquals("p1", shared.product.productId)
    }
}
