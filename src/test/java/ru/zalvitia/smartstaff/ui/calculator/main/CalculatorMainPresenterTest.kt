package ru.zalvitia.smartstaff.ui.calculator.main

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorMainView.State
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorValuePresentationModel.CalculatorValueType
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.useLocalApi

@OptIn(ExperimentalStdlibApi::class)
@RunWith(RobolectricTestRunner::class)
class CalculatorMainPresenterTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    private class RecordingView : CalculatorMainView {
        var rendered = false
        override val iDisplayWidth: Int? = 1000
        override var iFullScrollableDistance: Int? = null
        override fun restart() {}
        override fun renderState(state: State) {}
        override fun renderCalculator(pagerConnector: CalculatorPagerConnector, lastKnownPosition: Int?) { rendered = true }
        override fun openCalendar(incomingMonth: Int) {}
        override fun indicatePage(position: Int) {}
        override fun performCalculatorScroll(x: Int, positiveOffset: Boolean, negativeOffset: Boolean) {}
        override fun performInitialCalculatorScroll(x: Int) {}
        override fun openCardCreationFragment(action: WorkflowActionPresentationModel, forDate: Pair<Int, Int>) {}
        override fun openCardEditingFragment(calculatorId: String, cardId: String, forDate: Pair<Int, Int>) {}
        override fun openDetailedValuesFragment(productId: String, date: String) {}
        override fun showColumnToNavigateNotExistsError() {}
        override fun showErrorReorderMessage() {}
        override fun openChooseActionDialog(
            calculatorActionRepresentationListPresentationModel: CalculatorActionRepresentationListPresentationModel
        ) {}
        override fun generateViewId() = "calculator"
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun boardShowsTheCurrentCalculatorsMonths() {
        server.enqueue(MockResponse().setBody("""{"isError":false,"data":{"id":"calc1","name":"Plan",
            "date":"2024-03-01T00:00:00","data":[{"date":"2024-03-01T00:00:00","cards":[{"image":{"url":"",
            "assetName":"ic_24_wallet"},"isSelected":true,"subtitle":"10 000","title":"Bonus","date":"2024-03-01T00:00:00",
            "id":"card1"}],"values":{"staff":{},"gp":{"value":7,"percent":3.5},"gpBoss":{},"reserve":{},"monthBalance":{},
            "kpi":{},"decret":{}}}]}}"""))
        val view = RecordingView()

        val presenter = CalculatorMainPresenter("p1")
        presenter.bind(view)
        val deadline = System.currentTimeMillis() + 5000
        while (!view.rendered && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("/v6/products/p1/calculators/current", server.takeRequest().path)
        assertEquals(true, view.rendered)
        assertEquals(listOf("2024-03-01T00:00:00"), presenter.iDates)
        assertEquals(listOf("card1"), presenter.iCalculatorCards.single().map { it.id })
        assertEquals("3.5", presenter.iAdaptedCalculatorValues.single()[CalculatorValueType.GP]!!.third)
    }
}
