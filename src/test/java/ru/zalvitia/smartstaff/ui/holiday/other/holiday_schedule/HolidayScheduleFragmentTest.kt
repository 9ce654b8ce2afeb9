/*
 * Drives the holiday schedule screen for a signed-in user against a local API. The API answers
 * /v6/holidays/schedule with two colleagues, each with one holiday: February 2027 "Согласовано"
 * and March 2027 "На Согласовании". The Gantt chart is a ComposeView, so texts and boundsOf walk
 * its unmerged semantics tree from the RootForTest held as its first child. Later states are read
 * from the presenter's ganttDataFlow. The single test opens the screen on a January date, then
 * tries the toolbar search, picks March and applies a status filter. The filter screen's Forward
 * and Back commands are taken from the route list that openSignedIn returns.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Back
import java.text.SimpleDateFormat
import java.util.TimeZone
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayTypePresentationModel
import ru.zalvitia.smartstaff.answerByPath
import ru.zalvitia.smartstaff.ui.holiday.forwardedScreen
import ru.zalvitia.smartstaff.ui.holiday.openSignedIn
import ru.zalvitia.smartstaff.ui.holiday.show
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class HolidayScheduleFragmentTest {

    @get:Rule val server = MockWebServer()

    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    /** The texts the Gantt chart draws (Compose, read through its semantics). */
    private fun ComposeView.texts(): List<String> {
        // Depth first: the node's own texts come first, then those of its children in order.
        fun collect(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::collect)
        // Gives an empty list while the first child is not a RootForTest, so callers can keep
        // waiting.
        return (getChildAt(0) as? RootForTest)?.let { collect(it.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
    }

    /** The window bounds of the chart's node that draws [text]. */
    private fun ComposeView.boundsOf(text: String): Rect {
        // Returns the first node in depth-first order whose texts include [text].
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
                ?: node.children.firstNotNullOfOrNull(::find)
        // The !! throws if no node draws the text.
        return find((getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)!!.boundsInWindow
    }

    @Test(timeout = 60_000)
    fun yearScheduleIsDrawnSearchedAndFiltered() {
        useLocalApi(server)
        server.answerByPath("/v6/holidays/schedule" to { """{"staff":[
            {"employee":{"id":"e1","name":"Anna Smirnova","position":"QA"},"holidays":[
              {"requestGUID":"h1","dateStart":"2027-02-01T00:00:00","dateEnd":"2027-02-10T00:00:00","status":"Согласовано"}]},
            {"employee":{"id":"e2","name":"Boris Ivanov","position":"Dev"},"holidays":[
              {"requestGUID":"h2","dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-05T00:00:00","status":"На Согласовании"}]}]}""" })
        // Parsing at UTC keeps 2027-01-15 from moving to another day under the machine's time
        // zone.
        val utc = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val day = utc.parse("2027-01-15")!!

        val (activity, fragment, routes) = openSignedIn(Screens.HolidayScheduleScreen(day))
        val view = fragment.requireView()
        val chart = view.findViewById<ComposeView>(R.id.ganttChartComposeView)
        awaitOnMain { chart.texts().takeIf { "Anna Smirnova" in it && "Boris Ivanov" in it } }
        // The month title is upper case and in Russian.
        assertEquals("ЯНВАРЬ 2027", view.findViewById<TextView>(R.id.selectDateTextView).text.toString())
        val path = server.takeRequest().path!!
        // The request starts at the first day of the month of the given day: 15 January 2027 gives
        // 2027-01-01.
        assertTrue(path, path.startsWith("/v6/holidays/schedule?dateStart=2027-01-01"))

        // Later states are read from the model the presenter hands the chart (Compose's test tools,
        // which would find the drawn rows, are not on the class path).
        val presenter = (fragment as HolidayScheduleFragment).getPresenter() as HolidaySchedulePresenter
        // The !! would fail before the presenter publishes a model; it is first called only after
        // the chart has drawn both names.
        fun model() = presenter.ganttDataFlow.value!!

        // The toolbar search keeps the colleagues whose name holds the query.
        val menu = view.findViewById<Toolbar>(R.id.toolbar).menu
        val search = menu.findItem(R.id.itemSearch).actionView as SearchView
        // Spaces around the query and lower case still match "Boris Ivanov".
        search.setQuery(" boris ", false)
        awaitOnMain { model().colleagues.takeIf { it.map { c -> c.name } == listOf("Boris Ivanov") } }
        // A search that finds nobody stays while another month is picked; the chart moves to its start.
        search.setQuery("nobody", false)
        awaitOnMain { model().colleagues.takeIf { it.isEmpty() } }
        // The month is picked on the presenter directly, not through the date picker.
        presenter.selectDate(utc.parse("2027-03-01")!!)
        awaitOnMain { chart.texts().takeIf { "МАРТ" in it } }
        assertEquals("МАРТ 2027", view.findViewById<TextView>(R.id.selectDateTextView).text.toString())
        // Its empty state stands below the chart's header row, clear of the month insert's name there.
        val image = awaitOnMain { view.findViewById<View>(R.id.empty_image).takeIf { it.isShown } }
        // The image's top in the window must be no higher than the bottom of the chart node that
        // draws "МАРТ".
        assertTrue(IntArray(2).also(image::getLocationInWindow)[1] >= chart.boundsOf("МАРТ").bottom)
        assertTrue(model().colleagues.isEmpty())
        search.setQuery("", false)
        // Clearing the query brings back both colleagues.
        awaitOnMain { model().colleagues.takeIf { it.size == 2 } }

        // The filter screen opens with the current filter; an applied status comes back, is counted,
        // and leaves only the holidays of that status.
        menu.findItem(R.id.itemFilter).actionView!!.performClick()
        // The first recorded command is the Forward to the filter screen; its fragment is added
        // over the host's content.
        val filterView = activity.show(awaitOnMain { routes.firstOrNull() }.forwardedScreen).requireView()
        val statuses = filterView.findViewById<RecyclerView>(R.id.statusRecyclerView)
        val agreed = awaitOnMain {
            (0 until statuses.childCount).map { statuses.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.termTextView).text.toString() == "Согласовано" }
        }
        agreed.performClick()
        // The apply button is awaited as shown after a status has been picked.
        awaitOnMain { filterView.findViewById<View>(R.id.applyButton).takeIf { it.isShown } }.performClick()
        // The second command is Back, so the filter screen was closed after applying.
        awaitOnMain { routes.getOrNull(1) as? Back }
        val badge = menu.findItem(R.id.itemFilter).actionView!!.findViewById<TextView>(R.id.notificationsCounterTextView)
        awaitOnMain { badge.takeIf { it.visibility == View.VISIBLE } }
        // The badge counts the one applied status.
        assertEquals("1", badge.text.toString())
        // For each colleague row, true if any day is not FREE; only Anna's "Согласовано" holiday
        // remains, and Boris's row is all free.
        val busyRows = model().days.map { row -> row.any { it.type != DayTypePresentationModel.FREE } }
        assertEquals(listOf(true, false), busyRows)
    }
}
