/*
 * Covers a manager agreeing an employee's holiday plan. The PlanningScreenRig field is built anew
 * by JUnit for each test, so every test gets its own server, command list and request log. The rig
 * answers the task loads and the end-of-task POSTs. Each test clicks through the screen, accepts
 * the shared confirmation dialog and reads back the JSON sent to endPlanningTask. One test
 * approves everything at once; the other declines one holiday with a comment while the other
 * arrives already approved.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.agreement

import android.view.View
import android.widget.EditText
import androidx.core.view.children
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
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.DeclineHolidayBottomDialog
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.planning.PlanningScreenRig
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment

@RunWith(AppTestRunner::class)
class HolidayPlanAgreementScreenTest {

    /**
     * Each holiday runs from the 1st to the 14th of the given month of 2027 and starts undecided,
     * so "03" shows as "01.03.2027 – 14.03.2027".
     */
    private fun holiday(id: String, month: String) = """{"id":"$id","dateStart":"2027-$month-01T00:00:00",
        "dateEnd":"2027-$month-14T00:00:00","days":14,"status":"Подготовлено"}"""

    /**
     * Task t2 has two undecided holidays. Task t4 has one undecided holiday and one already in the
     * approved status, so deciding the March holiday alone lets t4 be finished.
     */
    private val rig = PlanningScreenRig(mapOf(
        "GET /v6/holidays/planning/t2" to """{"id":"t2","status":"STARTED","holidaysRest":0,"holidaysCount":28,
            "employee":{"id":"e1","name":"Ivan Petrov","position":"Developer"},"progress":[
            {"status":"COMPLETED","title":"Planning","subTitle":"Ivan Petrov"},
            {"status":"STARTED","title":"Agreement","subTitle":"Anna Smirnova"}],"taskNumber":"43",
            "deadline":"2027-01-31T00:00:00","holidays":[${holiday("h1", "03")},${holiday("h2", "07")}]}""",
        "GET /v6/holidays/planning/t4" to """{"id":"t4","status":"STARTED","employee":{"id":"e1","name":"Ivan Petrov",
            "imageURL":"photos/e1.png"},"progress":[{"status":"STARTED","title":"Agreement","subTitle":"Anna Smirnova"}],
            "taskNumber":"44","deadline":"2027-01-31T00:00:00","holidays":[${holiday("h1", "03")},
            {"id":"h2","dateStart":"2027-07-01T00:00:00","dateEnd":"2027-07-14T00:00:00","days":14,"status":"Согласовано"}]}""",
        "POST /v6/holidays/planning/t4/endPlanningTask" to """{"successfulTitleText":"Done","successfulSubtitleText":"Done"}""",
        "POST /v6/holidays/planning/t2/endPlanningTask" to
            """{"successfulTitleText":"Plan agreed","successfulSubtitleText":"Ivan Petrov is notified"}""",
    ))

    @After
    fun tearDown() = rig.close()

    /**
     * Waits until the dialog is attached to the fragment's child manager, then presses its first
     * button, which lets the pending action go ahead at both call sites.
     */
    private fun confirmDialog(fragment: androidx.fragment.app.Fragment) =
        awaitOnMain { ConfirmationDialog.findDialog(fragment.childFragmentManager)?.view }
            .findViewById<View>(R.id.btnFirst).performClick()

    @Test(timeout = 60_000)
    fun managerApprovesAllHolidaysAndFinishesWithTheDecisions() {
        val fragment = rig.open(Screens.HolidayPlanAgreementScreen("t2", 2027))
        val view = fragment.requireView()
        val mainButton = view.findViewById<View>(R.id.mainButton)

        // The employee's holidays wait for a decision, so the task can't be finished yet.
        val approveAll = awaitOnMain { view.findViewById<View>(R.id.approveAllButton)?.takeIf { it.isShown } }
        val texts = view.shownTexts()
        assertTrue(texts.toString(), "01.03.2027 – 14.03.2027" in texts && "01.07.2027 – 14.07.2027" in texts)
        assertTrue(texts.toString(), "Ivan Petrov\nDeveloper" in texts)
        assertFalse(mainButton.isEnabled)

        approveAll.performClick()
        // The approve-all action only takes effect after this dialog is accepted.
        confirmDialog(fragment)
        awaitOnMain { mainButton.takeIf { it.isEnabled } }
        // The rows redraw on the next layout pass after the button is enabled.
        awaitOnMain { view.shownTexts().count { it == fragment.getString(R.string.holiday_status_approved) }.takeIf { it == 2 } }

        mainButton.performClick()
        confirmDialog(fragment)
        // rig.open cleared the commands, so the first recorded command is the one caused by
        // finishing.
        val forward = awaitOnMain { rig.commands.firstOrNull() } as Forward
        assertTrue((forward.screen as FragmentScreen).createFragment(fragment.parentFragmentManager.fragmentFactory) is TaskSuccessFragment)
        // Each decision is sent with its id, the approved status string and an empty comment.
        val body = rig.body("POST /v6/holidays/planning/t2/endPlanningTask")!!
        assertTrue(body, body.contains("""{"id":"h1","status":"Согласовано","comment":""}""") &&
            body.contains("""{"id":"h2","status":"Согласовано","comment":""}"""))
        // The finished task is loaded again for the screen under the done screen.
        awaitOnMain { rig.sent.count { it.first == "GET /v6/holidays/planning/t2" }.takeIf { it == 2 } }
    }

    @Test(timeout = 60_000)
    fun declinedHolidayCarriesTheManagersCommentToTheFinish() {
        // The comment is signed by the signed-in manager.
        rig.saveManager()
        val fragment = rig.open(Screens.HolidayPlanAgreementScreen("t4", 2027))
        val view = fragment.requireView()
        val rows = view.findViewById<RecyclerView>(R.id.progressRecyclerView)
        // Rows are matched by their date text, not by position. On this card secondButton opens
        // the decline sheet.
        val march = awaitOnMain { rows.children.firstOrNull { "01.03.2027 – 14.03.2027" in it.shownTexts() } }

        march.findViewById<View>(R.id.secondButton).performClick()
        val sheet = awaitOnMain { DeclineHolidayBottomDialog.find(fragment.childFragmentManager)?.view }
        sheet.findViewById<EditText>(R.id.commentEditText).setText("Busy season")
        sheet.findViewById<View>(R.id.declineButton).performClick()

        // Declined with the comment; with no holiday left to decide, the task can be finished.
        val mainButton = view.findViewById<View>(R.id.mainButton)
        awaitOnMain { mainButton.takeIf { it.isEnabled } }
        awaitOnMain { view.shownTexts().takeIf { "Busy season" in it } }
        mainButton.performClick()
        confirmDialog(fragment)
        awaitOnMain { rig.body("POST /v6/holidays/planning/t4/endPlanningTask") }
        // The body keeps the loaded order: h1 declined with the typed comment, then h2 sent
        // unchanged with its approved status.
        assertEquals("""{"id":"t4","holidays":[{"id":"h1","status":"Отклонено","comment":"Busy season"},""" +
            """{"id":"h2","status":"Согласовано","comment":""}]}""", rig.body("POST /v6/holidays/planning/t4/endPlanningTask"))
    }
}
