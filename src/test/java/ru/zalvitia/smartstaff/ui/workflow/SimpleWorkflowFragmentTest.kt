package ru.zalvitia.smartstaff.ui.workflow

import android.view.View
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionBehaviour
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionMethod
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionType
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class SimpleWorkflowFragmentTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test(timeout = 60_000)
    fun serviceFormFromTheServerIsShownWithItsValues() {
        useLocalApi(server)
        server.answer("""{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[
            {"id":"comment","type":"TextField","valueType":"String","value":"Need a statement","visible":true}]}]}""")
        val action = WorkflowActionPresentationModel(CalculatorActionMethod.GET, CalculatorActionBehaviour.MAIN,
            "/v6/services/s1/workflow", CalculatorActionType.OPEN_CARD, "Statement")

        val view = openScreen(Screens.SimpleWorkflowScreen(action)).requireView()

        awaitOnMain { view.findViewById<View>(R.id.rvContent).shownTexts().takeIf { "Need a statement" in it } }
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/v6/services/s1/workflow", request.path)
    }
}
