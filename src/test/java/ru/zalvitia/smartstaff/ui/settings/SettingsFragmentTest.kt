package ru.zalvitia.smartstaff.ui.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.customview.custom_switch.SmartStaffSwitch
import ru.zalvitia.smartstaff.repositories.PayrollRepository
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberFragment
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.tap

/** The settings tab (TabsFragment's SettingsFragment.newInstance()). */
@RunWith(AppTestRunner::class)
class SettingsFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
    }

    @Test(timeout = 60_000)
    fun settingsShowTheProfileChoicesSaveHideSalaryAndOpenChangePhone() {
        useLocalApi(server)
        server.answerEach { request ->
            if (request.path == "/v5/users/me") """{"isError":false,"data":{"id":"me","name":"Ivanov Ivan Ivanovich","birthDayFormat":"AllowWithoutYear"}}"""
            else """{"isError":false,"data":[]}"""
        }
        PayrollRepository.setIsShownPrivateData(true)
        val applied = recordRoutes()
        val fragment = openScreen(FragmentScreen { SettingsFragment.newInstance() })
        val view = fragment.requireView()

        val birthday = view.findViewById<TextView>(R.id.birthdayTextView)
        awaitOnMain { birthday.text.toString().takeIf { it == fragment.getString(R.string.settings_birthday_without_year) } }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.settingsScrollView).visibility)
        assertEquals("localhost", view.findViewById<TextView>(R.id.portalDomainTextView).text.toString())

        val hideSalary = view.findViewById<SmartStaffSwitch>(R.id.hideSalarySwitch)
        assertFalse(hideSalary.isChecked)
        // A finger on the switch itself: the switch row's own listener saves the choice.
        hideSalary.tap()
        awaitOnMain { hideSalary.isChecked.takeIf { it } }
        assertFalse(runBlocking { PayrollRepository.isShownPrivateDataObservable().first() })

        applied.clear()
        view.findViewById<View>(R.id.changePhoneNumberLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = (applied.single() as Forward).screen as FragmentScreen
        assertTrue(screen.createFragment(fragment.parentFragmentManager.fragmentFactory) is ChangePhoneNumberFragment)
    }
}
