package ru.zalvitia.smartstaff.ui.change_phone_number

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.utils.PhoneFormatter
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.useLocalApi

/** The phone number screen by its route; a new number is patched and the returned profile shown. */
@RunWith(AppTestRunner::class)
class ChangePhoneNumberFragmentTest {

    @get:Rule val server = MockWebServer()

    private fun user(phone: String) = """{"isError":false,"data":{"id":"me","name":"Ivanov Ivan Ivanovich","cellPhone":"$phone","showCellPhone":true}}"""

    @Test(timeout = 60_000)
    fun storedNumberIsShownAndANewOneIsPatchedAndShown() {
        useLocalApi(server)
        server.answerEach { request ->
            when {
                request.method == "PATCH" -> user("9997654321")
                request.path == "/v5/users/me" -> user("+7 (999) 123-45-67")
                else -> """{"isError":false,"data":[]}"""
            }
        }
        val view = openScreen(Screens.ChangePhoneNumberScreen()).requireView()
        val shown = view.findViewById<TextView>(R.id.changePhoneNumberTextView)

        awaitOnMain { shown.text.toString().takeIf { it == PhoneFormatter.formatCellPhone("9991234567") } }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.viewPhoneLayout).visibility)
        // the loaded "show" setting checks the switch without sending it back, and leaves it usable
        val showSwitch = awaitOnMain { view.findViewById<CompoundButton>(R.id.switchView).takeIf { it.isChecked } }
        assertTrue(showSwitch.isClickable)

        view.findViewById<View>(R.id.editPhoneButton).performClick()
        awaitOnMain { view.findViewById<View>(R.id.editPhoneLayout).takeIf { it.visibility == View.VISIBLE } }
        // The field is emptied and the number typed key by key, its prefix too, as on a keyboard.
        val field = view.findViewById<EditText>(R.id.editPhoneNumberEditText).apply { setText("") }
        val keyboard = field.onCreateInputConnection(EditorInfo())
        "+7 (999) 765-43-21".forEach { keyboard.commitText(it.toString(), 1) }
        assertEquals("+7 (999) 765-43-21", field.text.toString())
        view.findViewById<View>(R.id.savePhoneButton).performClick()

        // The save starts on the main thread: run its looper while waiting for the request.
        val patch = awaitOnMain { server.takeRequest(10, TimeUnit.MILLISECONDS)?.takeIf { it.method == "PATCH" } }
        assertEquals("/v5/users/me", patch.path)
        assertEquals("9997654321", Regex("\"cellPhone\":\"([^\"]*)\"").find(patch.body.readUtf8())!!.groupValues[1])
        awaitOnMain { shown.text.toString().takeIf { it == PhoneFormatter.formatCellPhone("9997654321") } }
        assertEquals("me", ProfileRepository.getCachedUserId())
    }
}
