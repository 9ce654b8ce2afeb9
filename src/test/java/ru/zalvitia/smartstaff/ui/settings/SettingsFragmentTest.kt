/*
 * Tests the settings tab against a MockWebServer that answers only the user profile: the birthday
 * choice and portal domain shown, the hide-salary switch saving to PayrollRepository, the route to
 * the phone-number change, and the caller-id permission chain across an activity recreation.
 * answerAsThePortal must run before the screen opens, since the profile is loaded on open. The
 * router's navigator is removed after each test.
 */
package ru.zalvitia.smartstaff.ui.settings

import android.Manifest
import android.content.pm.PackageManager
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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.customview.custom_switch.SmartStaffSwitch
import ru.zalvitia.smartstaff.repositories.PayrollRepository
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberFragment
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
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

    /**
     * Only /v5/users/me gets a profile, with birthDayFormat "AllowWithoutYear"; every other path
     * gets an empty list.
     */
    private fun answerAsThePortal() {
        useLocalApi(server)
        server.answerEach { request ->
            if (request.path == "/v5/users/me") """{"isError":false,"data":{"id":"me","name":"Ivanov Ivan Ivanovich","birthDayFormat":"AllowWithoutYear"}}"""
            else """{"isError":false,"data":[]}"""
        }
    }

    @Test(timeout = 60_000)
    fun settingsShowTheProfileChoicesSaveHideSalaryAndOpenChangePhone() {
        answerAsThePortal()
        // With private data shown, the hide-salary switch starts off.
        PayrollRepository.setIsShownPrivateData(true)
        // Recording starts before the screen opens, so the routes from opening are recorded too.
        val applied = recordRoutes()
        val fragment = openScreen(FragmentScreen { SettingsFragment.newInstance() })
        val view = fragment.requireView()

        val birthday = view.findViewById<TextView>(R.id.birthdayTextView)
        // The text is polled until the profile has loaded and "without year" is shown.
        awaitOnMain { birthday.text.toString().takeIf { it == fragment.getString(R.string.settings_birthday_without_year) } }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.settingsScrollView).visibility)
        // The mock server runs on localhost, so that is the portal domain shown.
        assertEquals("localhost", view.findViewById<TextView>(R.id.portalDomainTextView).text.toString())

        val hideSalary = view.findViewById<SmartStaffSwitch>(R.id.hideSalarySwitch)
        assertFalse(hideSalary.isChecked)
        // A finger on the switch itself: the switch row's own listener saves the choice.
        hideSalary.tap()
        awaitOnMain { hideSalary.isChecked.takeIf { it } }
        // The switch is "hide", so turning it on must store shown = false.
        assertFalse(runBlocking { PayrollRepository.isShownPrivateDataObservable().first() })

        // Drops the routes recorded so far, so single sees only the route from this click.
        applied.clear()
        view.findViewById<View>(R.id.changePhoneNumberLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click must apply exactly one Forward command to a FragmentScreen.
        val screen = (applied.single() as Forward).screen as FragmentScreen
        assertTrue(screen.createFragment(fragment.parentFragmentManager.fragmentFactory) is ChangePhoneNumberFragment)
    }

    @Test(timeout = 60_000)
    fun callerIdGoesOnToTheNextPermissionWhenTheActivityWasRecreatedMeanwhile() {
        answerAsThePortal()
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        val view = openScreen(FragmentScreen { SettingsFragment.newInstance() }, host).requireView()
        // Turning caller id on starts the permission request, which the shadow activity records.
        awaitOnMain { view.findViewById<View>(R.id.callerIdSwitch).takeIf { it.isShown } }.tap()
        // The request code and permissions are kept to answer the request after the recreate.
        val request = shadowOf(host.get()).lastRequestedPermission

        // the screen turns while the system asks for the phone state: its answer goes to the new activity
        host.recreate()
        // Granted in the shadow application first, so a check of the permission agrees with the
        // result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The result goes to the new activity, host.get(), not to the destroyed one.
        host.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        // With no dialog the text is "null", so the assertion fails with that value rather than
        // throwing.
        val message = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.toString()
        // After the phone state is granted, the next step asks to draw over other apps.
        assertEquals(host.get().getString(R.string.caller_id_rationale_dialog_message_draw_over_apps), message)
    }
}
