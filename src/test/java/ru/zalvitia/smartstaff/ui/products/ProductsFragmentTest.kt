/*
 * Opens the products list through its route against a local server. The first test answers the
 * list and the summary from one handler, since both are asked for at the same time, and checks the
 * two row names and the list's query. It then checks that tapping the first row routes to a
 * ProductDetailFragment with that product's id. The second test makes both requests fail and then
 * destroys and rebuilds the fragment's view. The retry button must show on the rebuilt view as
 * well, so the error outlives the view it was first shown on.
 */
package ru.zalvitia.smartstaff.ui.products

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import app.resources3.Ids
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.product_detail.ProductDetailFragment
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.useLocalApi

/** My products list, opened through its route; a row opens the product's detail. */
@RunWith(AppTestRunner::class)
class ProductsFragmentTest {

    /**
     * Started and shut down around each test by JUnit.
     */
    @get:Rule
    val server = MockWebServer()

    /**
     * Detaches the navigator so a later test's routes do not reach this fragment.
     */
    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun myProductsAreListedAndARowOpensItsDetail() {
        useLocalApi(server)
        // The list and its summary are asked for together, so the server answers by path.
        server.answerEach { request ->
            """{"isError":false,"data":${if (request.path!!.startsWith("/v6/products/summary")) "{}" else
                """[{"id":"p1","name":"Budget","balance":-5,"workflowURL":"v6/workflow/p1?[date]="},
                    {"id":"p2","name":"Staff","workflowURL":"v6/workflow/p2?[date]="}]"""}}"""
        }
        val commands = recordRoutes()
        val fragment = openScreen(Screens.ProductsScreen())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerProducts)

        // takeIf waits for exactly two bound rows, one for each product answered.
        awaitOnMain { list.takeIf { it.childCount == 2 } }
        val names = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tvProductName).text.toString() }
        assertEquals(listOf("Budget", "Staff"), names)
        // The two requests run together and may arrive in either order, so they are sorted by path
        // before checking.
        val urls = listOf(server.takeRequest().requestUrl!!, server.takeRequest().requestUrl!!).sortedBy { it.encodedPath }
        assertEquals(listOf("/v6/products", "/v6/products/summary"), urls.map { it.encodedPath })
        // The filter for the user's own products goes in the sort_by parameter of the list
        // request.
        assertEquals("isUserProduct[eq]=true", urls[0].queryParameter("sort_by"))
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.layoutError).visibility)

        list.getChildAt(0).performClick()
        // Requests without a signed-in user also ask for the login screen; the row gives the fragment screen.
        val screen = awaitOnMain { commands.filterIsInstance<Forward>().map { it.screen }.filterIsInstance<FragmentScreen>().firstOrNull() }
        val detail = screen.createFragment(fragment.parentFragmentManager.fragmentFactory)
        assertTrue(detail is ProductDetailFragment)
        // The detail's arguments must carry the tapped row's id, "p1".
        assertEquals("p1", detail.requireArguments().getString("product_id"))
    }

    @Test(timeout = 60_000)
    fun aFailedLoadShowsItsRetryOnTheViewMadeAgain() {
        useLocalApi(server)
        // Two failures, one each for the list and the summary asked for on opening.
        repeat(2) { server.enqueue(MockResponse().setResponseCode(500)) }
        val fragment = openScreen(Screens.ProductsScreen())
        awaitOnMain { fragment.requireView().findViewById<View>(Ids.retryButton)?.takeIf { it.isShown } }

        // The view is destroyed and made again, as when a screen opened over this one is closed.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        awaitOnMain { fragment.requireView().findViewById<View>(Ids.retryButton)?.takeIf { it.isShown } }
    }
}
