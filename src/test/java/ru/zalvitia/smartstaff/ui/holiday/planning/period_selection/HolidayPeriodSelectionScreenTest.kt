/*
 * Drives the holiday period selection screen through a rig that answers the planning API with
 * fixed bodies, tapping calendar cells at their on-screen position as a user would. The first test
 * picks a range and checks the day count and the days left. It then follows the Forward command to
 * the confirmation screen and confirms, checking the posted body and the BackTo the plan. The
 * second test picks a range that covers the substitute's holiday and checks that the selection is
 * dropped with a hint. Each test opens its screen through the rig, and the rig is closed after
 * each test.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.period_selection

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.planning.PlanningScreenRig
import ru.zalvitia.smartstaff.ui.holiday.planning.confirmation.HolidayConfirmationFragment
import ru.zalvitia.smartstaff.ui.shownTexts

@RunWith(AppTestRunner::class)
class HolidayPeriodSelectionScreenTest {

    /**
     * Answers are keyed by method and path. Task t1 has one month with a public holiday on day 8
     * and four weekend days, and a substitute with no holidays. Task t3 has no red days, so only
     * the substitute's holiday can block a range. The employees route supplies the substitute's
     * name for the confirmation.
     */
    private val rig = PlanningScreenRig(mapOf(
        "GET /v6/holidays/planning/t1/vacations" to """{"holidaysRest":28,"calendarYear":2027,"calendarInfo":[
            {"monthOrder":3,"workDays":22,"summSdz":1000.0,"redDays":["2027-03-08T00:00:00"],"unavailableDays":[],
            "weekend":["2027-03-06T00:00:00","2027-03-07T00:00:00","2027-03-13T00:00:00","2027-03-14T00:00:00"]}],
            "substitutionInfo":{"id":"s1","holidays":[]},"currentHolidayList":[]}""",
        // The substitute is away 10-12 March.
        "GET /v6/holidays/planning/t3/vacations" to """{"holidaysRest":28,"calendarYear":2027,"calendarInfo":[
            {"monthOrder":3,"workDays":22,"summSdz":1000.0,"redDays":[],"unavailableDays":[],"weekend":[]}],
            "substitutionInfo":{"id":"s1","holidays":[{"id":"v1","dateStart":"2027-03-10T00:00:00",
            "dateEnd":"2027-03-12T00:00:00","days":3}]},"currentHolidayList":[]}""",
        "GET /v5/employees/s1" to """{"id":"s1","name":"Olga Ivanova","position":"Analyst"}""",
        "POST /v6/holidays/planning/t1/vacations" to "{}",
    ))

    /**
     * Runs after every test, so each test starts with a new rig.
     */
    @After
    fun tearDown() = rig.close()

    /** Taps a day of the month's calendar where the user would, at its cell. */
    private fun tapDay(calendar: ViewGroup, day: Int) {
        // The row is found by exact equality of its cell's texts with the day number, so a tap on
        // day 1 cannot land on a cell showing 11 or 14. When several rows match, the first one
        // from the top wins.
        val row = calendar.children.first { row -> (row as ViewGroup).children.any { it.shownTexts() == listOf("$day") } }
        val cell = (row as ViewGroup).children.first { it.shownTexts() == listOf("$day") }
        // Only an ACTION_UP is sent. The x is cell.left, which is relative to the row, and the y
        // is row.top, which is relative to the calendar. The point therefore lands one pixel
        // inside the cell only while each row starts at the calendar's left edge.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell.left + 1f, row.top + 1f, 0))
    }

    @Test(timeout = 60_000)
    fun pickedPeriodGoesToConfirmationAndIsAddedWithTheSubstitute() {
        val fragment = rig.open(Screens.HolidayPeriodSelectionScreen("t1"))
        val view = fragment.requireView()
        val calendars = view.findViewById<RecyclerView>(R.id.calendarsRecyclerView)
        // The calendar is awaited until it has a width. Before layout every cell's coordinates are
        // zero, and a tap would hit nothing.
        val calendar = awaitOnMain {
            calendars.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ViewGroup>(R.id.calendarView)
                ?.takeIf { it.width > 0 }
        }

        // 1-14 March: 14 days, less the public holiday on the 8th, are taken from the 28 left.
        tapDay(calendar, 1)
        tapDay(calendar, 14)
        // Selection updates after the taps, so the count is polled until it reaches 13 rather than
        // read once.
        awaitOnMain { view.findViewById<TextView>(R.id.daysCount).text.toString().takeIf { it == "13" } }
        // The days left are 28 - 13 = 15, shown in the toolbar subtitle.
        assertEquals(fragment.getString(R.string.holiday_plan_days_to_distribute, "15"),
            view.findViewById<Toolbar>(R.id.toolbar).subtitle.toString())

        view.findViewById<View>(R.id.nextButton).performClick()
        // Next only issues a Forward. The test opens its screen itself through the rig, and that
        // screen must be the confirmation fragment.
        val forward = awaitOnMain { rig.commands.firstOrNull() } as Forward
        val confirmation = rig.open(forward.screen as FragmentScreen)
        assertTrue(confirmation is HolidayConfirmationFragment)

        // The confirmation shows the period, the rest after it and the substitute of the plan.
        val confirmationView = confirmation.requireView()
        awaitOnMain { confirmationView.shownTexts().takeIf { "01.03.2027 – 14.03.2027" in it } }
        // The 15 days left after the period are shown with the plural form of the days string.
        val days = rig.activity.resources.getQuantityString(R.plurals.number_days, 15, 15)
        assertTrue(confirmationView.shownTexts().toString(), days in confirmationView.shownTexts())
        val rows = confirmationView.findViewById<RecyclerView>(R.id.holidayInfoRecyclerView)
        // The substitute's row is the last one, so it is scrolled into view; it may not be bound
        // until then, which is why its text is awaited.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        awaitOnMain { confirmationView.shownTexts().takeIf { "Olga Ivanova" in it } }

        confirmationView.findViewById<View>(R.id.confirmButton).performClick()
        val back = awaitOnMain { rig.commands.firstOrNull() }
        // The days sent equal the calendar's count of 13, and substitutionId is the id from t1's
        // substitutionInfo.
        assertEquals("""{"taskId":"t1","dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-14T00:00:00","days":13,""" +
            """"substitutionId":"s1"}""", rig.body("POST /v6/holidays/planning/t1/vacations"))
        // Back to the plan, which reloads on resume.
        assertEquals(Screens.HOLIDAY_PLAN_SCREEN_KEY, (back as BackTo).screen?.screenKey)
        // The list holds only the BackTo here, so confirming issued no other command.
        assertEquals(1, rig.commands.size)
    }

    @Test(timeout = 60_000)
    fun periodOverTheSubstitutesHolidayIsDroppedWithAHint() {
        val fragment = rig.open(Screens.HolidayPeriodSelectionScreen("t3"))
        val view = fragment.requireView()
        val calendars = view.findViewById<RecyclerView>(R.id.calendarsRecyclerView)
        val calendar = awaitOnMain {
            calendars.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ViewGroup>(R.id.calendarView)
                ?.takeIf { it.width > 0 }
        }

        // Days 1 to 14 include the substitute's days 10 to 12.
        tapDay(calendar, 1)
        tapDay(calendar, 14)

        val hint = fragment.getString(R.string.holiday_plan_tooltip_busy_day_others)
        awaitOnMain { view.findViewById<TextView>(R.id.tooltip).text.toString().takeIf { it == hint } }
        // After the drop the count is back to 0 and none of the 28 days are taken.
        assertEquals("0", view.findViewById<TextView>(R.id.daysCount).text.toString())
        assertEquals(fragment.getString(R.string.holiday_plan_days_to_distribute, "28"),
            view.findViewById<Toolbar>(R.id.toolbar).subtitle.toString())
        // Next is checked through isClickable, not isEnabled.
        assertFalse(view.findViewById<View>(R.id.nextButton).isClickable)
    }
}
