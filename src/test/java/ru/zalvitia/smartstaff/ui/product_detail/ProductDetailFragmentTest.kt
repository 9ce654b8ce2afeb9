/*
 * Opens a product's detail through its route against a local server that answers by path: the
 * product, its workflow form, and the nested form that the workflow form points to. section()
 * wraps components in one expanded vertical section of a form body. The tests check several
 * things. The product title is shown with its whitespace collapsed, and all three requests are
 * made. The calculator button routes to CalculatorMainFragment with the product put in the
 * activity-scoped shared view model. A form without a leaders tree still shows the content. A
 * failed form load offers a retry that recovers. The month picker, with a month already picked,
 * comes back checked after the activity is recreated.
 */
package ru.zalvitia.smartstaff.ui.product_detail

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.navigation.RouterHolder
import app.resources3.Ids
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerByPath
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorMainFragment
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorSharedViewModel
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.texts
import ru.zalvitia.smartstaff.useLocalApi

/** A product's detail, opened through its route; its calculator button opens the calculator board. */
@OptIn(ExperimentalStdlibApi::class)
@RunWith(AppTestRunner::class)
class ProductDetailFragmentTest {

    /**
     * Started and stopped around each test by JUnit.
     */
    @get:Rule
    val server = MockWebServer()

    /**
     * Detaches the navigator so a later test's routes do not reach this fragment.
     */
    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    /**
     * The components text is pasted into the array as is, so callers pass JSON objects joined by
     * commas.
     */
    private fun section(components: String) = """{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,
        "actions":[]},"direction":"vertical","components":[$components]}]}"""

    /** The product, its form naming a nested form but no leaders tree, and the nested form. */
    private fun answerTheProductAndAFormWithoutTree() = server.answerByPath(
        "/v6/products/p1" to { """{"id":"p1","name":"Budget","type":"fund"}""" },
        "/v6/workflow/product" to { section("""{"id":"nf","type":"NestedForm","title":"Info","visible":true,
             "nestedFormContext":{"formUrl":"/v6/workflow/nested","needUpdate":false}}""") },
        "/v6/workflow/nested" to { section("""{"id":"fund","type":"Text","valueType":"String","title":"Fund left","value":"12 000","visible":true}""") },
    )

    @Test(timeout = 60_000)
    fun detailShowsTheProductAndItsFormThenOpensTheCalculator() {
        useLocalApi(server)
        // The detail and the workflow form load together; the form names a nested form, loaded next.
        server.answerByPath(
            "/v6/products/p1" to { """{"id":"p1","name":" Budget   fund ","type":"fund"}""" },
            "/v6/workflow/product" to { section("""{"id":"tree","type":"Tree","valueType":"Tree","title":"Leaders","value":[]},
                {"id":"nf","type":"NestedForm","title":"Info","visible":true,
                 "nestedFormContext":{"formUrl":"/v6/workflow/nested","needUpdate":false}}""") },
            "/v6/workflow/nested" to { section("""{"id":"fund","type":"Text","valueType":"String","title":"Fund left","value":"12 000","visible":true}""") },
        )
        val commands = recordRoutes()
        // The form URL is passed with its query as is; the server still matches the path
        // "/v6/workflow/product".
        val fragment = openScreen(Screens.ProductDetailScreen("p1", "/v6/workflow/product?filter=([date]=)"))
        val view = fragment.requireView()

        awaitOnMain { view.findViewById<View>(R.id.layoutContent).takeIf { it.visibility == View.VISIBLE } }
        // The name " Budget   fund " is shown as "Budget fund": the outer spaces are dropped and
        // the inner run is collapsed to one space.
        assertEquals("Budget fund", view.findViewById<TextView>(R.id.titleTextView).text.toString())
        awaitOnMain { view.texts().takeIf { "Fund left" in it } }
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadingLayout).visibility)
        // Three requests: the product, the workflow form and the nested form; a repeat or an extra
        // call would change the count.
        assertEquals(3, server.requestCount)

        view.findViewById<View>(R.id.btnCalculator).performClick()
        // Other commands may be recorded too, so the first Forward to a FragmentScreen is taken;
        // null keeps the wait going.
        val screen = awaitOnMain { commands.filterIsInstance<Forward>().map { it.screen }.filterIsInstance<FragmentScreen>().firstOrNull() }
        assertTrue(screen.createFragment(fragment.parentFragmentManager.fragmentFactory) is CalculatorMainFragment)
        // The view model comes from the activity's store, so the calculator can read the product
        // that the detail put there.
        val shared = ViewModelProvider(fragment.requireActivity())[CalculatorSharedViewModel::class.java].sharedCalculator!!
        assertEquals("p1", shared.product.productId)
    }

    @Test(timeout = 60_000)
    fun aFormWithoutALeadersTreeStillShowsTheProduct() {
        useLocalApi(server)
        answerTheProductAndAFormWithoutTree()
        val view = openScreen(Screens.ProductDetailScreen("p1", "/v6/workflow/product?filter=([date]=)")).requireView()

        // The missing tree leaves the leaders out; the nested form still loads and the content shows, not the error.
        awaitOnMain { view.texts().takeIf { "Fund left" in it } }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layoutContent).visibility)
    }

    @Test(timeout = 60_000)
    fun retryAfterTheFormFailedLoadsTheFormAndShowsTheProduct() {
        useLocalApi(server)
        answerTheProductAndAFormWithoutTree()
        // The form fails the first time; the product's detail loads.
        var formFails = true
        // The dispatcher set by answerTheProductAndAFormWithoutTree is kept, so every other
        // request gets the same answers as before.
        val answers = server.dispatcher
        server.dispatcher = object : Dispatcher() {
            // startsWith, because the form's path carries its query; only the form fails, and the
            // product request still succeeds.
            override fun dispatch(request: RecordedRequest) =
                if (formFails && request.path!!.startsWith("/v6/workflow/product")) MockResponse().setResponseCode(500) else answers.dispatch(request)
        }
        val view = openScreen(Screens.ProductDetailScreen("p1", "/v6/workflow/product?filter=([date]=)")).requireView()

        val retry = awaitOnMain { view.findViewById<View>(Ids.retryButton)?.takeIf { it.isShown } }
        // Cleared before the click, so the retried form request is answered normally.
        formFails = false
        retry.performClick()
        awaitOnMain { view.findViewById<View>(R.id.layoutContent).takeIf { it.visibility == View.VISIBLE } }
        assertTrue("Fund left" in view.texts())
    }

    @Test(timeout = 60_000)
    fun theMonthPickerOpenWhenTheScreenIsRecreatedComesBackWithThePickedMonthChecked() {
        useLocalApi(server)
        answerTheProductAndAFormWithoutTree()
        // The controller is kept so the activity can be recreated later.
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        val fragment = openScreen(Screens.ProductDetailScreen("p1", "/v6/workflow/product?filter=([date]=)"), host)
        awaitOnMain { fragment.requireView().texts().takeIf { "Fund left" in it } }
        // Taps the subtitle to open the picker and waits for the dialog's view in the child
        // fragment manager.
        val picker = {
            fragment.requireView().findViewById<View>(R.id.tvSubtitle).performClick()
            awaitOnMain { fragment.childFragmentManager.findFragmentByTag("SelectMonthBottomDialog")?.view }
        }
        // Rows: this year's header, this month, the month before (in January: a divider and last year's header first).
        val earlier = if (LocalDate.now().monthValue == 1) 4 else 2
        // Waits until the row at the given index exists, so getChildAt does not return null.
        val rows = { dialog: View -> awaitOnMain { dialog.findViewById<RecyclerView>(R.id.monthsRecyclerView).takeIf { it.childCount > earlier } } }
        // Picks last month, which closes the picker.
        rows(picker()).getChildAt(earlier).performClick()
        awaitOnMain { Unit.takeIf { fragment.childFragmentManager.findFragmentByTag("SelectMonthBottomDialog") == null } }
        Thread.sleep(500) // the month button takes one tap in 500 ms
        // Reopened so it is showing when the activity is recreated.
        picker()

        // A configuration change recreates the activity: the fragment manager brings the picker back.
        host.recreate()
        // The recreated activity holds one fragment, the restored detail, and the picker is
        // searched for in its child manager.
        val restored = host.get().supportFragmentManager.fragments.single()
        val list = rows(awaitOnMain { restored.childFragmentManager.findFragmentByTag("SelectMonthBottomDialog")?.view })
        assertEquals(View.VISIBLE, list.getChildAt(earlier).findViewById<View>(R.id.checkMarkImageView).visibility)
        // Row 1 is the current month; in January too, so it must be unchecked while the month
        // picked earlier keeps its mark.
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.checkMarkImageView).visibility)
    }
}
