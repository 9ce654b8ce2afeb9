/*
 * Opens the card creation screen for a given month and year, with an action that loads a form. The
 * mock server first returns a form with an empty date and an Add button, then refuses the submit
 * with a 400 and a detail message. After a tap the button must show its loading state, the screen
 * must show the server's message, and the button must then leave the loading state. The submitted
 * body must carry a date in the month the screen was opened for.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_creation

import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.customview.buttonDiv.ButtonDiv
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionBehaviour
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionMethod
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionType
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.useLocalApi

/** A new income card that the server refuses (its amount is missing) says why and leaves its button ready to send again. */
@RunWith(AppTestRunner::class)
class CalculatorCardCreationFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @Test(timeout = 60_000)
    fun refusedCardIsToldAndItsButtonShowsItsWordAgain() {
        useLocalApi(server)
        server.answer("""{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"date","type":"Date","valueType":"Date",
            "title":"Month","visible":true,"enabled":true},{"id":"add","type":"Button","title":"Add","visible":true,"enabled":true,
            "actions":[{"method":"POST","url":"v6/cards","type":"submitCalculatorCard"}]}]}]}""")
        // The refusal takes a moment, as a server's does.
        server.enqueue(MockResponse().setResponseCode(400).setHeadersDelay(300, TimeUnit.MILLISECONDS)
            .setBody("""{"isError":true,"error":{"detail":"Fill in the amount"}}"""))
        val action = WorkflowActionPresentationModel(CalculatorActionMethod.GET, CalculatorActionBehaviour.MAIN,
            "v6/cards/new", CalculatorActionType.OPEN_CARD, "Bonus")
        // Month 2 with year 2024 must lead to a date of 2024-03-01 in the body, so the month
        // argument counts from zero and 2 is March.
        val view = openScreen(Screens.CalculatorCardCreationScreen(action, 2, 2024)).requireView()

        // Waits until the button exists and is visible, which happens only once the form has
        // loaded.
        val button = awaitOnMain { view.findViewById<ButtonDiv>(R.id.buttonView)?.takeIf { it.isShown } }
        button.performClick()
        assertTrue(button.loading)
        awaitOnMain { view.rootView.findTextView("Fill in the amount") }
        // the form's empty date took the month the screen was opened for
        server.takeRequest()
        val sent = server.takeRequest().body.readUtf8()
        assertTrue(sent, "2024-03-01T" in sent)
        awaitOnMain { button.takeIf { !it.loading } }
    }
}
