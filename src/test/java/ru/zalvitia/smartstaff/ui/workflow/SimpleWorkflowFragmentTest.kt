/*
 * Checks the server-driven form screen, opened by a GET OPEN_CARD action. The screen fetches a
 * JSON form, draws its components in rvContent and its footer button in buttonView, and posts the
 * component values to the button's action URL. openForm queues the form first and then the answer
 * to that post, so in the tests the form GET is taken off the server before the post. Posts are
 * polled with a short takeRequest timeout inside awaitOnMain, and bodies are checked by substring,
 * one component entry at a time. Other tests cover a failed form load with its retry, and the
 * opening of the employee catalog.
 */
package ru.zalvitia.smartstaff.ui.workflow

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import app.resources3.Ids
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.customview.buttonDiv.ButtonDiv
import ru.zalvitia.smartstaff.customview.custom_switch.SmartStaffSwitch
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.WorkflowCatalogFragment
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionBehaviour
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionMethod
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionType
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordForwardedScreens
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.ui.tap
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class SimpleWorkflowFragmentTest {

    /**
     * Started and shut down around each test by the JUnit rule.
     */
    @get:Rule
    val server = MockWebServer()

    /**
     * Detaches the navigator from the shared RouterHolder after every test, including those that
     * record forwarded screens.
     */
    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun serviceFormFromTheServerIsShownAndItsValuesSentByItsButton() {
        // The form has one body section with a text field and a number, plus a footer Send button
        // whose submit action posts back to the same URL.
        val view = openForm("/v6/services/s1/workflow", """{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[
            {"id":"comment","type":"TextField","valueType":"String","value":"Need a statement","visible":true,"enabled":true},
            {"id":"sum","type":"NumberInput","valueType":"Number","value":5,"visible":true,"enabled":true}]}],
            "footer":[{"id":"send","type":"Button","title":"Send","visible":true,"enabled":true,
            "actions":[{"method":"POST","url":"/v6/services/s1/workflow","type":"submit"}]}]}""")

        val fields = view.findViewById<View>(R.id.rvContent)
        // Waits until both initial values are drawn.
        awaitOnMain { fields.shownTexts().takeIf { it.containsAll(listOf("Need a statement", "5")) } }
        // The first request is the form load, a GET on the action's URL.
        val form = server.takeRequest()
        assertEquals("GET /v6/services/s1/workflow", "${form.method} ${form.path}")

        // Waits until the footer button is shown before tapping it.
        awaitOnMain { view.findViewById<View>(R.id.buttonView)?.takeIf { it.isShown } }.performClick()
        // The 10 ms timeout returns null while the post has not arrived, which keeps each wait
        // short.
        val post = awaitOnMain { server.takeRequest(10, TimeUnit.MILLISECONDS) }
        assertEquals("POST /v6/services/s1/workflow", "${post.method} ${post.path}")
        // The form's values go back, each in its type's form; the button itself is not sent.
        val body = post.body.readUtf8()
        // Each component is sent as an id with its value.
        assertTrue(body, body.contains("""{"id":"comment","value":"Need a statement"}"""))
        // The Number value 5 goes out as 5.0.
        assertTrue(body, body.contains("""{"id":"sum","value":5.0}"""))
        // Nothing from the footer button, not even its id, is in the body.
        assertTrue(body, !body.contains("send"))
    }

    @Test(timeout = 60_000)
    fun textTypedIntoAFieldThatStillHasTheFocusIsSentByTheButton() {
        val view = openForm("/v6/workflow/tasks/t1", """{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"comment","type":"TextArea","valueType":"String","value":"",
            "settings":{"placeholder":"Why"},"visible":true,"enabled":true}]}],
            "footer":[{"id":"reject","type":"Button","title":"Reject","visible":true,"enabled":true,
            "actions":[{"method":"POST","url":"/v6/workflow/tasks/t1/reject","type":"submit"}]}]}""")

        // The comment is typed and the button tapped at once, the keyboard still up (the field keeps its focus).
        val field = awaitOnMain { view.findViewById<EditText>(R.id.vTextInput)?.takeIf { it.isShown } }
        // The field keeps the focus while its text changes and the button is tapped, so the value
        // has to be taken without a focus change.
        field.requestFocus()
        field.setText("Not this month")
        view.findViewById<View>(R.id.buttonView).performClick()
        // Takes the form load off the server so the next request taken is the post.
        server.takeRequest()
        val post = awaitOnMain { server.takeRequest(10, TimeUnit.MILLISECONDS) }
        // The post goes to the button's own action URL, not to the form's URL.
        assertEquals("POST /v6/workflow/tasks/t1/reject", "${post.method} ${post.path}")
        val body = post.body.readUtf8()
        assertTrue(body, body.contains("""{"id":"comment","value":"Not this month"}"""))
    }

    @Test(timeout = 60_000)
    fun dropDownFieldOpensItsOptionsUnderTheFooterAndTheChosenOneIsSent() {
        val view = openForm("/v6/services/s2/workflow", """{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"city","type":"SingleSelect","valueType":"String","title":"City",
            "settings":{"placeholder":"Where to","availableValues":[{"id":"kzn","name":"Kazan"},{"id":"sam","name":"Samara"}]},
            "visible":true,"enabled":true}]}],
            "footer":[{"id":"send","type":"Button","title":"Send","visible":true,"enabled":true,
            "actions":[{"method":"POST","url":"/v6/services/s2/workflow","type":"submit"}]}]}""")

        // The footer comes up first (it pads the form's list), then the field is tapped: its options are laid out.
        val button = awaitOnMain { view.findViewById<View>(R.id.buttonView)?.takeIf { it.isShown } }
        val fields = view.findViewById<View>(R.id.rvContent)
        // Climbs from the placeholder text through its parents to the view with id vDropDownLayout
        // and taps it; first() throws if no ancestor has that id.
        generateSequence(fields.findTextView("Where to") as View) { it.parent as? View }.first { it.id == R.id.vDropDownLayout }.performClick()
        // Taps the Samara option once it is shown in the list.
        awaitOnMain { fields.findTextView("Samara")?.takeIf { it.isShown } }.performClick()
        // Once an option is chosen, the placeholder is no longer shown.
        awaitOnMain { fields.takeIf { "Where to" !in it.shownTexts() } }
        button.performClick()
        // Takes the form load off the server before polling for the post.
        server.takeRequest()
        val post = awaitOnMain { server.takeRequest(10, TimeUnit.MILLISECONDS) }
        // The chosen option is sent by its id, sam, not by its name.
        assertTrue(post.body.readUtf8().contains("""{"id":"city","value":"sam"}"""))
    }

    @Test(timeout = 60_000)
    fun aRefusedSendShowsItsErrorOverTheFormNotThroughIt() {
        // The refused send gets a validation error body with the message, detail and field.
        val refused = """{"isError":true,"data":null,"error":{"type":"validation","message":"Fill in City","detail":"Fill in City","field":"city"}}"""
        // The refusal is passed as openForm's third argument, so the post gets a 400 with it
        // instead of the success answer.
        val view = openForm("/v6/services/s2/workflow", """{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"goal","type":"TextArea","valueType":"String","value":"",
            "settings":{"placeholder":"Why"},"visible":true,"enabled":true}]}],
            "footer":[{"id":"send","type":"Button","title":"Send","visible":true,"enabled":true,
            "actions":[{"method":"POST","url":"/v6/services/s2/workflow","type":"submit"}]}]}""",
            MockResponse().setResponseCode(400).setBody(refused))
        // Kept so the field can be tapped once the error shows.
        val field = awaitOnMain { view.findViewById<EditText>(R.id.vTextInput)?.takeIf { it.isShown } }
        view.findViewById<View>(R.id.buttonView).tap()

        // Waits until the error panel's retry button is shown.
        awaitOnMain { view.findViewById<View>(Ids.retryButton)?.takeIf { it.isShown } }
        // the button shows its word again, not its loading state
        assertFalse(view.findViewById<ButtonDiv>(R.id.buttonView).loading)
        // The panel holds the server's message text.
        val error = view.findViewById<View>(R.id.errorLayout)
        assertTrue(error.shownTexts().toString(), "Fill in City" in error.shownTexts())
        // The panel hides the form under it: drawn opaque, and a finger on the field meets the panel.
        assertEquals(255, (error.background as ColorDrawable).alpha)
        // The panel lies above the field, so the tap does not reach it and the field does not take
        // the focus.
        field.tap()
        assertFalse(field.isFocused)
    }

    @Test(timeout = 60_000)
    fun textAreaShowsItsValueAndAnOptionalOneEmptiedIsSentEmptyWithoutAnError() {
        val view = openForm("/v6/services/s2/workflow", """{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"goal","type":"TextArea","valueType":"String","value":"Meet partners",
            "settings":{"placeholder":"Why"},"visible":true,"enabled":true}]}],
            "footer":[{"id":"send","type":"Button","title":"Send","visible":true,"enabled":true,
            "actions":[{"method":"POST","url":"/v6/services/s2/workflow","type":"submit"}]}]}""")

        // The field shows the value the form came with.
        val field = awaitOnMain { view.findViewById<EditText>(R.id.vTextInput)?.takeIf { it.isShown && it.text.toString() == "Meet partners" } }
        // Emptied and left, the optional field asks for nothing and is sent empty.
        field.requestFocus()
        // Setting empty text and then clearing the focus matches the user emptying the field and
        // leaving it.
        field.setText("")
        field.clearFocus()
        val fields = view.findViewById<View>(R.id.rvContent)
        // Waits until the old value is no longer shown in the list.
        awaitOnMain { fields.takeIf { "Meet partners" !in it.shownTexts() } }
        // The field is optional, so no required-field message appears.
        assertFalse(fields.shownTexts().toString(), view.context.getString(R.string.required_field) in fields.shownTexts())
        awaitOnMain { view.findViewById<View>(R.id.buttonView)?.takeIf { it.isShown } }.performClick()
        // Takes the form load off the server before polling for the post.
        server.takeRequest()
        val post = awaitOnMain { server.takeRequest(10, TimeUnit.MILLISECONDS) }
        val body = post.body.readUtf8()
        // The emptied field is sent as an empty string rather than being left out.
        assertTrue(body, body.contains("""{"id":"goal","value":""}"""))
    }

    @Test(timeout = 60_000)
    fun numberAboveItsMinimumIsTypedDigitByDigitAndSent() {
        val view = openForm("/v6/services/s1/workflow", """{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"copies","type":"NumberInput","valueType":"Number","value":null,
            "formatter":{"minValue":"10"},"visible":true,"enabled":true}]}],
            "footer":[{"id":"send","type":"Button","title":"Send","visible":true,"enabled":true,
            "actions":[{"method":"POST","url":"/v6/services/s1/workflow","type":"submit"}]}]}""")

        // With a minimum of 10, fifteen's first digit is not raised to the minimum while it is typed.
        val field = awaitOnMain { view.findViewById<EditText>(R.id.vTextInput)?.takeIf { it.isShown } }
        // The field is focused and the characters are appended one by one, as with typing.
        field.requestFocus()
        "15".forEach { field.text.append(it) }
        // After the first digit the value is 1, below the minimum 10, and it is left as typed
        // rather than raised; the second digit then makes 15.
        assertEquals("15", field.text.toString())
        // Clearing the focus leaves the field before the send.
        field.clearFocus()
        awaitOnMain { view.findViewById<View>(R.id.buttonView)?.takeIf { it.isShown } }.performClick()
        // Takes the form load off the server before polling for the post.
        server.takeRequest()
        val post = awaitOnMain { server.takeRequest(10, TimeUnit.MILLISECONDS) }
        val body = post.body.readUtf8()
        // The typed 15 goes out as 15.0.
        assertTrue(body, body.contains("""{"id":"copies","value":15.0}"""))
    }

    @Test(timeout = 60_000)
    fun switchThatComesWithoutAValueIsShownOff() {
        val view = openForm("/v6/services/s4/workflow", """{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"urgent","type":"CheckBox","valueType":"Boolean","value":null,
            "title":"Urgent","appearance":{"type":"switch"},"visible":true,"enabled":true}]}]}""")

        // Like a checkbox, a switch with no value is off; the form is shown, not its error.
        val switch = awaitOnMain { view.findViewById<SmartStaffSwitch>(R.id.uiComponentSwitch)?.takeIf { it.isShown } }
        // The switch's title is shown in the form.
        assertTrue("Urgent" in view.findViewById<View>(R.id.rvContent).shownTexts())
        // A null value shows the switch off.
        assertFalse(switch.isChecked)
    }

    /** Opens the form that [url] serves as [form]; the server then answers its button's post with [sent]. */
    private fun openForm(url: String, form: String, sent: MockResponse = MockResponse().setBody("""{"isError":false,"data":{}}""")): View {
        // Points the app at the server, then queues the form and the answer to the button's post,
        // in that order.
        useLocalApi(server)
        server.answer(form)
        server.enqueue(sent)
        // A GET OPEN_CARD action for url, titled Statement, as the screen receives it from a card.
        val action = WorkflowActionPresentationModel(CalculatorActionMethod.GET, CalculatorActionBehaviour.MAIN,
            url, CalculatorActionType.OPEN_CARD, "Statement")
        // Returns the root view of the opened screen.
        return openScreen(Screens.SimpleWorkflowScreen(action)).requireView()
    }

    @Test(timeout = 60_000)
    fun formThatFailedToLoadIsAskedForAgainFromTheErrorsRetry() {
        useLocalApi(server)
        // The first load fails with a 500; the form is queued after it for the retry.
        server.enqueue(MockResponse().setResponseCode(500))
        server.answer("""{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[
            {"id":"comment","type":"TextField","valueType":"String","value":"Need a statement","visible":true}]}]}""")
        val action = WorkflowActionPresentationModel(CalculatorActionMethod.GET, CalculatorActionBehaviour.MAIN,
            "/v6/services/s1/workflow", CalculatorActionType.OPEN_CARD, "Statement")

        val view = openScreen(Screens.SimpleWorkflowScreen(action)).requireView()

        // A retry button appears after the failed load; tapping it asks for the form again.
        awaitOnMain { view.findViewById<View>(Ids.retryButton)?.takeIf { it.isShown } }.performClick()
        // The form takes the error's place.
        val fields = view.findViewById<View>(R.id.rvContent)
        // Waits until the form's value is shown and the retry button is gone.
        awaitOnMain { fields.takeIf { "Need a statement" in it.shownTexts() && view.findViewById<View>(Ids.retryButton)?.isShown != true } }
        // Two requests in total: the failed load and the retry.
        assertEquals(2, server.requestCount)
    }

    @Test(timeout = 60_000)
    fun employeeFieldShowsItsChoiceAndOpensTheEmployeeCatalog() {
        useLocalApi(server)
        // The SingleSelect field holds an Object value, an employee with an id and a name, and a
        // getCatalog action pointing to the employee catalog.
        server.answer("""{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"boss","type":"SingleSelect","valueType":"Object",
            "title":"Approver","value":{"id":"e7","name":"Olga Ivanova"},"visible":true,"enabled":true,
            "actions":[{"method":"GET","url":"/v6/catalogs/employees",
            "type":"getCatalog","behaviour":"main"}]}]}]}""")
        val action = WorkflowActionPresentationModel(CalculatorActionMethod.GET, CalculatorActionBehaviour.MAIN,
            "/v6/services/s1/workflow", CalculatorActionType.OPEN_CARD, "Statement")
        val fragment = openScreen(Screens.SimpleWorkflowScreen(action))

        // The field shows the employee chosen so far.
        val field = awaitOnMain { fragment.requireView().findViewById<View>(R.id.rvContent).findTextView("Olga Ivanova") }
        // Recording starts before the tap so the forwarded screen is captured.
        val screens = recordForwardedScreens()
        // Climbs from the name to its list row, the ancestor whose parent is the RecyclerView, and
        // taps that row.
        generateSequence(field as View) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()

        // Waits for the first forwarded screen.
        val catalog = awaitOnMain { screens.firstOrNull() as FragmentScreen? }
        // The screen builds a WorkflowCatalogFragment through the fragment factory.
        assertTrue(catalog.createFragment(fragment.parentFragmentManager.fragmentFactory) is WorkflowCatalogFragment)
    }
}
