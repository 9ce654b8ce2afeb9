/*
 * Checks the holiday plan screen of a task: what a fully planned plan shows, finishing it,
 * recovering from a failed load, and starting a plan so that holidays can be added and edited. The
 * rig answers by method and path. Task t1 has all days planned. t6 is answered NOT_STARTED on load
 * and STARTED by the start request, with 14 of 28 days left either way. Navigation is read from
 * rig.commands and requests from rig.sent, and follow-up screens are opened through the rig.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.plan

import android.view.View
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.RecyclerView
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
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.planning.PlanningScreenRig
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel

@RunWith(AppTestRunner::class)
class HolidayPlanScreenTest {

    /** A plan with 14 of 28 days left and one holiday. */
    private fun task(status: String) = """{"id":"t6","status":"$status","holidaysRest":14,"holidaysCount":28,
        "extraHolidaysCount":0,"progress":[{"status":"STARTED","title":"Planning","subTitle":"Ivan Petrov"}],
        "coordinator":{"id":"c1","name":"Anna Smirnova"},"taskNumber":"46","deadline":"2027-01-31T00:00:00",
        "holidays":[{"id":"h1","dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-14T00:00:00","days":14,
        "status":"Подготовлено"}]}"""

    /**
     * The t1 task plans one 28-day holiday against 20 main plus 8 extra days, so its rest is 0.
     * The endPlanningTask body supplies the title and subtitle that the success screen receives.
     */
    private val rig = PlanningScreenRig(mapOf(
        "GET /v6/holidays/planning/t1" to """{"id":"t1","status":"STARTED","holidaysRest":0,"holidaysCount":20,
            "extraHolidaysCount":8,"progress":[{"status":"STARTED","title":"Planning","subTitle":"Ivan Petrov"}],
            "coordinator":{"id":"c1","name":"Anna Smirnova"},"taskNumber":"42","deadline":"2027-01-31T00:00:00",
            "holidays":[{"id":"h1","dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-28T00:00:00","days":28,
            "status":"Подготовлено"}]}""",
        "GET /v6/holidays/planning/t6" to task("NOT_STARTED"),
        "POST /v6/holidays/planning/t6/startPlanningTask" to task("STARTED"),
        "POST /v6/holidays/planning/t1/endPlanningTask" to
            """{"successfulTitleText":"Plan sent","successfulSubtitleText":"Your manager will review it"}""",
    ))

    @After
    fun tearDown() = rig.close()

    @Test(timeout = 60_000)
    fun planShowsTheRestAndTheHolidaysAndFinishingOpensTheSuccessScreen() {
        val fragment = rig.open(Screens.HolidayPlanScreen("t1", 2027))
        val view = fragment.requireView()
        val context = fragment.requireContext()

        // All 28 days are planned: the rest is 0 of 20 main + 8 extra, one card, and finishing is offered.
        awaitOnMain { view.shownTexts().takeIf { "01.03.2027 – 28.03.2027" in it } }
        val texts = view.shownTexts()
        assertTrue(texts.toString(), context.getString(R.string.holiday_plan_rest, "0", "28") in texts)
        // The 28 days here are the length shown on the holiday's card.
        assertTrue(texts.toString(), context.resources.getQuantityString(R.plurals.number_days, 28, 28) in texts)
        assertTrue(texts.toString(), "Anna Smirnova" in texts)
        val mainButton = view.findViewById<View>(R.id.mainButton)
        // Finishing is offered and enabled because no days are left; with days left, as in the
        // start test, the same button stays disabled.
        assertTrue(context.getString(R.string.holiday_plan_finish_task) in texts && mainButton.isEnabled)

        mainButton.performClick()
        // Finishing first opens a confirmation dialog in the child fragment manager. Only its
        // first button leads on to the request and the Forward.
        val dialog = awaitOnMain { ConfirmationDialog.findDialog(fragment.childFragmentManager)?.view }
        dialog.findViewById<View>(R.id.btnFirst).performClick()

        val forward = awaitOnMain { rig.commands.firstOrNull() } as Forward
        // The Forward's screen is built with the fragment factory instead of being opened, only to
        // read its arguments. The success data is parcelled under holidaySignData and must equal
        // the endPlanningTask response.
        val success = (forward.screen as FragmentScreen).createFragment(fragment.parentFragmentManager.fragmentFactory)
        assertTrue(success is TaskSuccessFragment)
        assertEquals(SuccessDataPresentationModel("Plan sent", "Your manager will review it"),
            BundleCompat.getParcelable(success.requireArguments(), "holidaySignData", SuccessDataPresentationModel::class.java))
        assertTrue(rig.sent.any { it.first == "POST /v6/holidays/planning/t1/endPlanningTask" })
    }

    @Test(timeout = 60_000)
    fun failedLoadHidesThePlanAndRetryLoadsIt() {
        // The route in rig.failing makes the plan's load fail, which is what the snackbar reacts
        // to.
        rig.failing += "GET /v6/holidays/planning/t1"
        val fragment = rig.open(Screens.HolidayPlanScreen("t1", 2027))
        val view = fragment.requireView()

        // The snackbar's action view is polled until it is shown, since it appears only after the
        // load fails.
        val retry = awaitOnMain { view.findViewById<TextView>(R.id.snackbar_action)?.takeIf { it.isShown } }
        assertEquals(fragment.getString(R.string.common_retry), retry.text.toString())
        // While the load has failed, neither the plan content nor the main button is on screen.
        assertFalse(view.findViewById<View>(R.id.contentLayout).isShown || view.findViewById<View>(R.id.mainButton).isShown)

        // The failure is cleared before the retry, so the second load succeeds and the holiday's
        // period appears.
        rig.failing.clear()
        retry.performClick()
        awaitOnMain { view.shownTexts().takeIf { "01.03.2027 – 28.03.2027" in it } }
    }

    @Test(timeout = 60_000)
    fun startingThePlanLetsHolidaysBeAddedAndEdited() {
        val fragment = rig.open(Screens.HolidayPlanScreen("t6", 2027))
        val view = fragment.requireView()
        val mainButton = view.findViewById<TextView>(R.id.mainButton)
        // The card is taken from the first adapter position once it is bound.
        val card = awaitOnMain {
            view.findViewById<RecyclerView>(R.id.holidaysRecyclerView).findViewHolderForAdapterPosition(0)?.itemView
        }
        val add = view.findViewById<View>(R.id.addHolidayButton)
        assertEquals(fragment.getString(R.string.holiday_task_start), mainButton.text.toString())
        // Before the plan is started the card's edit button and the add button are hidden, and the
        // main button offers to start.
        assertFalse(card.findViewById<View>(R.id.firstButton).isShown || add.isShown)

        mainButton.performClick()
        // Once the start request's STARTED task arrives, the main button switches to finishing.
        awaitOnMain { mainButton.text.toString().takeIf { it == fragment.getString(R.string.holiday_plan_finish_task) } }
        // Started with days left: a holiday may be added, edited or deleted; finishing waits for the rest.
        assertFalse(mainButton.isEnabled)
        val edit = awaitOnMain { card.findViewById<View>(R.id.firstButton).takeIf { it.isShown } }
        assertTrue(card.findViewById<View>(R.id.secondButton).isShown && add.isShown)
        assertTrue(rig.sent.any { it.first == "POST /v6/holidays/planning/t6/startPlanningTask" })

        // Adding picks a new period, editing the period of that holiday.
        add.performClick()
        edit.performClick()
        // Destructuring relies on the order of the clicks: the first Forward is from adding and
        // the second from editing.
        val (adding, editing) = awaitOnMain { rig.commands.takeIf { it.size == 2 }?.map { (it as Forward).screen as FragmentScreen } }
        rig.open(adding)
        // The adding screen loads the task's vacations without a holiday id.
        awaitOnMain { rig.sent.firstOrNull { it.first == "GET /v6/holidays/planning/t6/vacations" } }
        rig.open(editing)
        // The editing screen loads the vacations for h1, the id of the holiday on the card.
        awaitOnMain { rig.sent.firstOrNull { it.first == "GET /v6/holidays/planning/t6/vacations/h1" } }
    }
}
