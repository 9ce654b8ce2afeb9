/*
 * Opens the done screen with a title, a description and an extra bundle, then listens on the
 * activity's fragment manager for the screen's result. It checks both texts, that "Got it" hands
 * the extra back under FRAGMENT_RESULT_PARAM_EXTRA, and that exactly one Back route is applied.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.task_success

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.github.terrakok.cicerone.Back
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes

@RunWith(AppTestRunner::class)
class TaskSuccessFragmentTest {

    @Test
    fun doneScreenShowsTheTaskTextAndHandsTheExtraBackOnGotIt() {
        val fragment = openScreen(Screens.TaskSuccessScreen(
            SuccessDataPresentationModel("Plan sent", "Your manager will review it"), bundleOf("taskId" to "t1")))
        // Set by the listener. It stays null if no result arrives, and the !! below then fails the
        // test.
        var result: Bundle? = null
        val activity = fragment.requireActivity()
        // The listener is registered on the activity's fragment manager with the activity as
        // lifecycle owner, under the fragment's own result key.
        activity.supportFragmentManager.setFragmentResultListener(TaskSuccessFragment.FRAGMENT_RESULT_KEY, activity) { _, bundle -> result = bundle }
        val view = fragment.requireView()
        assertEquals("Plan sent", view.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Your manager will review it", view.findViewById<TextView>(R.id.tvDescription).text.toString())

        // Recording starts after the screen is open, so only the button's route is captured.
        val routes = recordRoutes()
        view.findViewById<View>(R.id.gotItButton).performClick()
        // Idling the main looper delivers the fragment result and applies the route before either
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The extra must be the same bundle content the screen was opened with, so "taskId" reads
        // back "t1".
        val extra = result!!.getBundle(TaskSuccessFragment.FRAGMENT_RESULT_PARAM_EXTRA)!!
        assertEquals("t1", extra.getString("taskId"))
        // The done screen closes: the task screen below gets the result when it shows again.
        assertTrue(routes.single() is Back)
    }
}
