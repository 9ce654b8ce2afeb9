/*
 * Shows the holiday form for one holiday id, with the agreement flag off. Rescheduling
 * confirmation results lead to the task success screen, and the task success result returns to
 * this form's screen key. The result listeners are registered on attach and again each time the
 * fragment becomes visible.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.form

import android.content.Context
import androidx.fragment.app.setFragmentResultListener
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.ScreenByKey
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseFragment
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.confirmation.HolidayReschedulingConfirmationFragment
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel

class HolidayFormFragment : HolidayFormBaseFragment() {

    override lateinit var presenter: HolidayFormPresenter

    private fun setFragmentResults() {
        // Only results sent under HOLIDAY_FORM_SCREEN_KEY reach this lambda, and each result is
        // converted into a SuccessDataPresentationModel.
        HolidayReschedulingConfirmationFragment.setFragmentResultListener(
            this,
            Screens.HOLIDAY_FORM_SCREEN_KEY
        ) { taskSuccessData ->
            RouterHolder.router.show(Screens.TaskSuccessScreen(
                SuccessDataPresentationModel.from(taskSuccessData)
            ))
        }
        // When the task success screen reports its result, navigation goes back to the screen
        // registered under the form key.
        setFragmentResultListener(
            TaskSuccessFragment.FRAGMENT_RESULT_KEY
        ) { _, _ ->
            RouterHolder.router.showWithBack(
                ScreenByKey(Screens.HOLIDAY_FORM_SCREEN_KEY)
            )
        }
    }

    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            // The presenter is created only once. A missing holiday id throws
            // IllegalArgumentException instead of building a presenter without an id.
            val holidayId = this.argumentHolidayId
                ?: throw IllegalArgumentException("holidayId was not provided")
            presenter = HolidayFormPresenter(holidayId)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setFragmentResults()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        setFragmentResults()
    }

    companion object {
        /**
         * This factory always sets argumentIsForAgreement to false.
         */
        fun newInstance(holidayId: String) = HolidayFormFragment().apply {
            argumentHolidayId = holidayId
            argumentIsForAgreement = false
        }
    }
}
