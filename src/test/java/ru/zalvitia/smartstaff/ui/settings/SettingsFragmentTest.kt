package ru.zalvitia.smartstaff.ui.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.customview.custom_switch.SmartStaffSwitch
import ru.zalvitia.smartstaff.repositories.PayrollRepository
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberFragment
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J64: the settings tab (TabsFragment's SettingsFragment.newInstance()). */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        server.shutdown()
    }

    @Test(timeout = 60_000)
    fun settingsShowTheProfileChoicesSaveHideSalaryAndOpenChangePhone() {
        useLocalApi(server)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path == "/v5/users/me") """{"isError":false,"data":{"id":"me","name":"Ivanov Ivan Ivanovich","birthDayFormat":"AllowWithoutYear"}}"""
                else """{"isError":false,"data":[]}""")
        }
        PayrollRepository.setIsShownPrivateData(true)
        val applied = mutableListOf<Command>()
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { applied += commands }
        })
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        val fragment = SettingsFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        val birthday = view.findViewById<TextView>(R.id.birthdayTextView)
        awaitOnMain { birthday.text.toString().takeIf { it == activity.getString(R.string.settings_birthday_without_year) } }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.settingsScrollView).visibility)
        assertEquals("localhost", view.findViewById<TextView>(R.id.portalDomainTextView).text.toString())

        val hideSalary = view.findViewById<SmartStaffSwitch>(R.id.hideSalarySwitch)
        assertFalse(hideSalary.isChecked)
        hideSalary.performClick()
        awaitOnMain { hideSalary.isChecked.takeIf { it } }
        assertFalse(runBlocking { PayrollRepository.isShownPrivateDataObservable().first() })

        applied.clear() // commands left pending by earlier tests arrive first
        view.findViewById<View>(R.id.changePhoneNumberLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = (applied.single() as Forward).screen as FragmentScreen
        assertTrue(screen.createFragment(activity.supportFragmentManager.fragmentFactory) is ChangePhoneNumberFragment)
    }
}
