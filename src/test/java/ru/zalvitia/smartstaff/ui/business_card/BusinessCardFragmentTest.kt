/*
 * Opens the business card screen for one employee in a host activity, then recreates the activity
 * as a configuration change does. It waits until the restored BusinessCardFragment shows the full
 * name again, with the last word moved to its own line: Иванова Анна Сергеевна is shown as Иванова
 * Анна, then Сергеевна.
 */
package ru.zalvitia.smartstaff.ui.business_card

import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class BusinessCardFragmentTest {

    @Test(timeout = 60_000)
    fun theCardShowsTheColleagueAgainAfterTheScreenTurns() {
        FakeAndroidKeyStore.install()
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        openScreen(Screens.BusinessCardScreen(EmployeeNetworkModel(id = "e1", name = "Иванова Анна Сергеевна")), host)

        host.recreate()

        // After recreation the manager must hold exactly one fragment, the restored card.
        val card = host.get().supportFragmentManager.fragments.single() as BusinessCardFragment
        awaitOnMain { card.requireView().findViewById<TextView>(R.id.businessCardNameTextView).text.toString().takeIf { it == "Иванова Анна\nСергеевна" } }
    }
}
