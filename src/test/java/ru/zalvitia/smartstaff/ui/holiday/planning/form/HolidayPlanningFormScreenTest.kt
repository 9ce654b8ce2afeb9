/*
 * Tests the planning form of one holiday from two sides. For its author, the form shows length,
 * dates, substitute and coordinator and offers delete and edit. A confirmed delete sends one
 * DELETE and closes the form with Back. For the coordinator, who reaches the form from the
 * agreement screen of task t5, the same left button declines. The decline sheet's comment closes
 * the form and shows up on the agreement screen still alive underneath. Both tests share a rig
 * that answers the form load, the delete and the agreement task.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.form

import android.view.View
import android.widget.EditText
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.github.terrakok.cicerone.Back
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
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.DeclineHolidayBottomDialog
import ru.zalvitia.smartstaff.ui.holiday.planning.PlanningScreenRig
import ru.zalvitia.smartstaff.ui.shownTexts

@RunWith(AppTestRunner::class)
class HolidayPlanningFormScreenTest {

    private val rig = PlanningScreenRig(mapOf(
        "GET /v6/holidays/planning/vacations/h1/form" to """{"id":"h1","employee":{"id":"e1","name":"Ivan Petrov","imageURL":"photos/e1.png"},
            "substitute":{"id":"s1","name":"Olga Ivanova"},"coordinator":{"id":"c1","name":"Anna Smirnova"},
            "status":"Подготовлено","progress":[{"status":"STARTED","title":"Planning","subTitle":"Ivan Petrov"}],
            "days":14,"dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-14T00:00:00","taskNumber":"42"}""",
        "DELETE /v6/holidays/planning/t1/vacations/h1" to "{}",
        "GET /v6/holidays/planning/t5" to """{"id":"t5","status":"STARTED","employee":{"id":"e1","name":"Ivan Petrov"},
            "progress":[{"status":"STARTED","title":"Agreement","subTitle":"Anna Smirnova"}],"taskNumber":"45",
            "deadline":"2027-01-31T00:00:00","holidays":[{"id":"h1","dateStart":"2027-03-01T00:00:00",
            "dateEnd":"2027-03-14T00:00:00","days":14,"status":"Подготовлено"}]}""",
    ))

    @After
    fun tearDown() = rig.close()

    @Test(timeout = 60_000)
    fun ownPlannedHolidayIsShownAndDeletedAfterConfirmation() {
        // The author's case: an editable holiday in the prepared status of a started task.
        val fragment = rig.open(Screens.HolidayPlanningFormScreen(
            taskId = "t1", taskStatus = HolidayTaskStatusEntity.STARTED, holidayId = "h1", isRescheduled = false,
            isEditable = true, holidayStatus = HolidayStatusEntity.PREPARED))
        val view = fragment.requireView()
        val res = fragment.resources

        // Waiting for the substitute's name makes sure the loaded form is on screen before the
        // other texts are read.
        awaitOnMain { view.shownTexts().takeIf { "Olga Ivanova" in it } }
        // The form's content takes the screen's height below the toolbar (not its empty header band).
        assertTrue(view.findViewById<View>(R.id.scrollableLayout).height > 0)
        val texts = view.shownTexts()
        // The plural resource is resolved with 14 as both the count and the argument, matching
        // "days":14 in the answer.
        assertTrue(texts.toString(), res.getQuantityString(R.plurals.holiday_form_length, 14, 14) in texts)
        assertTrue(texts.toString(), "01.03.2027 – 14.03.2027" in texts)
        assertTrue(texts.toString(), "Anna Smirnova" in texts)
        // The author sees no employee card (that is the coordinator's), and may delete or edit the holiday.
        assertFalse(view.findViewById<View>(R.id.openProfileLayout).isShown)
        assertTrue(texts.toString(), res.getString(R.string.common_delete) in texts && res.getString(R.string.common_edit) in texts)

        // For the author the left main button deletes. The confirmation dialog must be accepted
        // before the request goes out.
        view.findViewById<View>(R.id.leftMainButton).performClick()
        val dialog = awaitOnMain { ConfirmationDialog.findDialog(fragment.childFragmentManager)?.view }
        dialog.findViewById<View>(R.id.btnFirst).performClick()

        // Deleted: the form closes.
        assertTrue(awaitOnMain { rig.commands.firstOrNull() } is Back)
        // Exactly one DELETE reached the server for the single confirmed click.
        assertEquals(1, rig.sent.count { it.first == "DELETE /v6/holidays/planning/t1/vacations/h1" })
    }

    @Test(timeout = 60_000)
    fun coordinatorDeclinesFromTheFormAndTheAgreementTakesTheComment() {
        rig.saveManager()
        val agreement = rig.open(Screens.HolidayPlanAgreementScreen("t5", 2027))
        val rows = agreement.requireView().findViewById<RecyclerView>(R.id.progressRecyclerView)
        // Clicking the March card only records a Forward command, so the test opens that screen
        // itself.
        awaitOnMain { rows.children.firstOrNull { "01.03.2027 – 14.03.2027" in it.shownTexts() } }.performClick()

        // The card opens the form for the coordinator: the employee's card, decline and approve.
        val forward = awaitOnMain { rig.commands.firstOrNull() } as Forward
        // over = true adds the form above the agreement screen, which keeps the agreement alive to
        // take the decision.
        val form = rig.open(forward.screen as FragmentScreen, over = true)
        val view = form.requireView()
        awaitOnMain { view.shownTexts().takeIf { "Olga Ivanova" in it } }
        assertTrue(view.findViewById<View>(R.id.openProfileLayout).isShown)
        val texts = view.shownTexts()
        assertTrue(texts.toString(), form.getString(R.string.common_decline) in texts && form.getString(R.string.common_approve) in texts)

        // For the coordinator the same left button declines, and its sheet lives in the form's
        // child manager.
        view.findViewById<View>(R.id.leftMainButton).performClick()
        val sheet = awaitOnMain { DeclineHolidayBottomDialog.find(form.childFragmentManager)?.view }
        sheet.findViewById<EditText>(R.id.commentEditText).setText("Busy season")
        sheet.findViewById<View>(R.id.declineButton).performClick()

        // The form closes and the agreement shows the holiday declined with the comment.
        assertTrue(awaitOnMain { rig.commands.firstOrNull { it is Back } } is Back)
        awaitOnMain { agreement.requireView().shownTexts().takeIf { "Busy season" in it } }
    }
}
