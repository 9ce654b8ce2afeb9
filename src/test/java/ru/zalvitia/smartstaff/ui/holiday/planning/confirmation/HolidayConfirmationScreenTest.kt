/*
 * Tests the substitute row of the holiday confirmation screen. A holiday with no substitute opens
 * the colleague picker, and the picked id is turned into a name through the employee endpoint.
 * Confirming PATCHes the holiday with that substitute and then returns to the plan screen. The rig
 * answers only the employee lookup and the PATCH.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.confirmation

import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.interactors.holiday.planning.confirmation.model.HolidayConfirmationEntity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.planning.PlanningScreenRig
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.ui.select_employee.SelectEmployeeFragment

@RunWith(AppTestRunner::class)
class HolidayConfirmationScreenTest {

    private val rig = PlanningScreenRig(mapOf(
        "GET /v5/employees/s2" to """{"id":"s2","name":"Petr Sidorov","position":"Tester"}""",
        "PATCH /v6/holidays/planning/t1/vacations/h1" to "{}",
    ))

    @After
    fun tearDown() = rig.close()

    @Test(timeout = 60_000)
    fun substituteChosenInTheColleaguePickerIsSavedWithTheChangedHoliday() {
        // 1-14 March 2027 (UTC) for a planned holiday that has no substitute yet.
        val model = HolidayConfirmationEntity("t1", "h1", Date(1_803_859_200_000L), Date(1_804_982_400_000L), 13, 15, null)
        val fragment = rig.open(Screens.HolidayConfirmationScreen(model))
        val view = fragment.requireView()
        val rows = view.findViewById<RecyclerView>(R.id.holidayInfoRecyclerView)
        awaitOnMain { rows.adapter?.itemCount?.takeIf { it > 0 } }
        // The substitute row is the last item and may be off screen, so the list is scrolled
        // before its holder is looked up.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        val choose = fragment.getString(R.string.select_employee)
        val empty = awaitOnMain { rows.findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1)?.itemView }
        assertTrue(empty.shownTexts().toString(), choose in empty.shownTexts())

        empty.performClick()
        val forward = awaitOnMain { rig.commands.firstOrNull() } as Forward
        assertTrue((forward.screen as FragmentScreen).createFragment(fragment.parentFragmentManager.fragmentFactory) is SelectEmployeeFragment)
        // The picker hands back the chosen ids under the key it was given.
        RouterHolder.router.sendResult("employee-selected-key", listOf("s2"))
        awaitOnMain { view.shownTexts().takeIf { "Petr Sidorov" in it } }

        // Cleared so that the first command after confirming is the one that leaves the screen.
        rig.commands.clear()
        view.findViewById<android.view.View>(R.id.confirmButton).performClick()
        val back = awaitOnMain { rig.commands.firstOrNull() }
        // Dates are sent at midnight in the server's format, and substitutionId carries the picked
        // id.
        assertEquals("""{"id":"h1","taskId":"t1","dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-14T00:00:00",""" +
            """"days":13,"substitutionId":"s2"}""", rig.body("PATCH /v6/holidays/planning/t1/vacations/h1"))
        assertEquals(Screens.HOLIDAY_PLAN_SCREEN_KEY, (back as BackTo).screen?.screenKey)
    }
}
