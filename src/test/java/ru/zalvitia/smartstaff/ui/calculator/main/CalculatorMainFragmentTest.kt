package ru.zalvitia.smartstaff.ui.calculator.main

import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.CalculatorFragment
import ru.zalvitia.smartstaff.ui.calculator.cards.card_creation.CalculatorCardCreationFragment
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.main.shared.CalculatorSharedModel
import ru.zalvitia.smartstaff.ui.product_detail.models.ProductDetailPresentationModel
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.texts
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** The salary calculator board, opened through its route as the product detail screen opens it; the income card screens start from it. */
@OptIn(ExperimentalStdlibApi::class)
@RunWith(AppTestRunner::class)
class CalculatorMainFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    private fun month(month: Int, card: String) = """{"date":"2024-0$month-01T00:00:00","cards":[{"image":{"url":"",
        "assetName":"ic_24_wallet"},"isSelected":true,"subtitle":"10 000","title":"$card","date":"2024-0$month-01T00:00:00",
        "id":"card$month"}],"values":{"staff":{},"gp":{"value":7,"percent":3.5},"gpBoss":{},"reserve":{},
        "monthBalance":{"value":100,"percent":2.5},"kpi":{},"decret":{}}}"""

    private fun calculator(card: String, later: String? = null) = """{"id":"calc1","name":"Plan","date":"2024-03-01T00:00:00",
        "data":[${listOfNotNull(month(3, card), later?.let { month(4, it) }).joinToString()}]}"""

    private val host = Robolectric.buildActivity(ScreenHostActivity::class.java)

    /** Opens the board as the product detail screen does: the product is shared, then the route is shown. */
    private fun openBoard(): Fragment {
        val activity = host.setup().get()
        ViewModelProvider(activity)[CalculatorSharedViewModel::class.java].shareCalculator(CalculatorSharedModel(
            ProductDetailPresentationModel("p1", "Budget", "Budget fund", null, "", null), null, null))
        val manager = activity.supportFragmentManager
        val fragment = Screens.CalculatorMainScreen().createFragment(manager.fragmentFactory)
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test(timeout = 60_000)
    fun boardShowsTheMonthPageAndEndsLoadingAfterEachLoad() {
        useLocalApi(server)
        // Answered by path, not from a queue: a late request of an earlier test's screen takes no answer meant here.
        var card = "Bonus"
        server.answerEach { request ->
            if (request.path == "/v6/products/p1/calculators/current") """{"isError":false,"data":${calculator(card, "Later $card")}}"""
            else """{"isError":true}"""
        }
        val fragment = openBoard()
        val shared = ViewModelProvider(fragment.requireActivity())[CalculatorSharedViewModel::class.java]
        val view = fragment.requireView()
        val loading = view.findViewById<View>(R.id.loadingLayout)

        // A month page shows its cards and the month balance's change; the loading view is gone.
        awaitOnMain { view.texts().takeIf { texts -> texts.any { it.endsWith("Bonus") } } }
        assertEquals("Budget", view.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("2.5%", view.findViewById<TextView>(R.id.tvMonthBalanceTrending).text.toString())
        awaitOnMain { loading.takeIf { it.visibility == View.GONE } }

        // A card screen that changed a card asks for a reload: the board loads again, stays on the month shown
        // (the second) and leaves its loading state.
        val pager = view.findViewById<ViewPager2>(R.id.pager).apply { setCurrentItem(1, false) }
        awaitOnMain { view.texts().takeIf { "Later Bonus" in it } }
        card = "Overtime"
        shared.notifyForcedUpdateIsRequired()
        awaitOnMain { view.texts().takeIf { "Later Overtime" in it } }
        awaitOnMain { loading.takeIf { it.visibility == View.GONE } }
        assertEquals(1, pager.currentItem)
    }

    @Test(timeout = 60_000)
    fun boardShowsItsMonthAgainAfterTheScreenIsRecreated() {
        useLocalApi(server)
        server.answerEach { """{"isError":false,"data":${calculator("Bonus")}}""" }
        val view = openBoard().requireView()
        awaitOnMain { view.texts().takeIf { "Bonus" in it } }
        // A configuration change recreates the activity: the month page comes back with its cards.
        host.recreate()
        val board = host.get().supportFragmentManager.fragments.single()
        awaitOnMain { board.view?.texts()?.takeIf { "Bonus" in it && "2.5%" in it } }
    }

    @Test(timeout = 60_000)
    fun monthPageOpenedWithoutCardsShowsTheCardsOfALaterRefresh() {
        val page = CalculatorFragment()
        host.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        page.onRefreshStarted()
        page.onRefreshCompleted(listOf(CalculatorCardPresentationModel("card3", true, "10 000", "Bonus", "2024-03-01T00:00:00")))
        page.onRefreshCompleted(isEmptyState = false)
        awaitOnMain { page.requireView().texts().takeIf { "Bonus" in it } }
    }

    @Test(timeout = 60_000)
    fun actionSheetOpenWhenTheScreenIsRecreatedComesBackWithoutActions() {
        useLocalApi(server)
        server.answerEach { request ->
            if (request.path!!.endsWith("/actions")) """{"isError":false,"data":{"body":[{"actions":[],"image":{"url":"",
                "assetName":"ic_24_wallet"},"enabled":true,"title":"Overtime card","type":"card","id":"a1"}]}}"""
            else """{"isError":false,"data":${calculator("Bonus")}}"""
        }
        val view = openBoard().requireView()
        awaitOnMain { view.texts().takeIf { "Bonus" in it } }
        view.findViewById<View>(R.id.btnAddCard).performClick()
        awaitOnMain { host.get().supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("ChooseActionDialog")?.view }

        // A configuration change recreates the activity: the fragment manager brings the sheet back, with nothing to choose.
        host.recreate()
        val board = host.get().supportFragmentManager.fragments.single()
        val sheet = awaitOnMain { board.childFragmentManager.findFragmentByTag("ChooseActionDialog")?.view }
        assertEquals(0, sheet.findViewById<RecyclerView>(R.id.recyclerActions).adapter!!.itemCount)
    }

    /** Opens the board of March and April 2024 and its date picker, as the board's calendar opens it. */
    private fun openDatePicker(): CalculatorMainFragment {
        useLocalApi(server)
        server.answerEach { """{"isError":false,"data":${calculator("Bonus", "Later Bonus")}}""" }
        val board = openBoard() as CalculatorMainFragment
        awaitOnMain { board.requireView().texts().takeIf { "Bonus" in it } }
        board.openCalendar(0)
        awaitOnMain { board.childFragmentManager.findFragmentByTag("CalculatorMainFragment")?.view }
        return board
    }

    @Test(timeout = 60_000)
    fun datePickerOpenWhenTheScreenIsRecreatedComesBack() {
        openDatePicker()
        // A configuration change recreates the activity: the fragment manager brings the picker back.
        host.recreate()
        val board = host.get().supportFragmentManager.fragments.single()
        awaitOnMain { board.childFragmentManager.findFragmentByTag("CalculatorMainFragment")?.view }
    }

    @Test(timeout = 60_000)
    fun datePickerOffersEveryDayOfTheFirstMonth() {
        val picker = openDatePicker().childFragmentManager.findFragmentByTag("CalculatorMainFragment")!!.requireView()
        // The bounds are 1 March and 1 April: any day of March can be picked, not only the 1st.
        val day = picker.findViewById<NumberPicker>(R.id.dayPicker).apply { value = 15 }
        assertEquals(15, day.value)
    }

    @Test(timeout = 60_000)
    fun addingACardOffersTheMonthsActionsAndOpensTheCardCreation() {
        useLocalApi(server)
        server.answer(calculator("Bonus"))
        server.answer("""{"body":[{"actions":[{"method":"GET","url":"/v6/cards/new","type":"calculatorOpenCardConstructor"}],
            "image":{"url":"","assetName":"ic_24_wallet"},"enabled":true,"title":"Overtime card","type":"card","id":"a1"}]}""")
        val routed = recordRoutes()
        val fragment = openBoard()
        val view = fragment.requireView()
        awaitOnMain { view.texts().takeIf { "Bonus" in it } }

        // The month's add button asks for the month's actions and offers them in a sheet.
        view.findViewById<View>(R.id.btnAddCard).performClick()
        val sheet = awaitOnMain { fragment.childFragmentManager.findFragmentByTag("ChooseActionDialog")?.view }
        val rows = sheet.findViewById<RecyclerView>(R.id.recyclerActions)
        awaitOnMain { rows.takeIf { it.childCount == 1 } }
        assertTrue(sheet.texts().toString(), "Overtime card" in sheet.texts())
        server.takeRequest()
        val actions = server.takeRequest().path!!
        assertTrue(actions, actions.startsWith("/v6/products/p1/calculators/current/") && actions.endsWith("/actions"))

        // Choosing one opens the card creation screen with that action.
        routed.clear()
        rows.getChildAt(0).performClick()
        val screen = awaitOnMain { routed.filterIsInstance<Forward>().map { it.screen }.filterIsInstance<FragmentScreen>().firstOrNull() }
        val creation = screen.createFragment(fragment.parentFragmentManager.fragmentFactory) as CalculatorCardCreationFragment
        assertEquals("v6/cards/new", creation.workflowEnteringAction!!.url)
    }
}
