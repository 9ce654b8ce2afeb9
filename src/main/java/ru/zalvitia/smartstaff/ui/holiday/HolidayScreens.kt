/*
 * Builds Cicerone navigation screens for the holiday flows. Each function wraps the matching
 * fragment's newInstance call in a FragmentScreen and captures its arguments in the creator
 * lambda. The fragment is built only when the navigator invokes that lambda. Screens built with
 * one of the key properties at the top carry that fixed key, so a caller can return to them by
 * key. A key string and the screen that uses it therefore have to stay paired. Being an interface
 * with default bodies, it lends all these factories to whatever type implements it.
 */
package ru.zalvitia.smartstaff.ui.holiday

import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.Date
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterFullStateEntity
import ru.zalvitia.smartstaff.interactors.holiday.planning.confirmation.model.HolidayConfirmationEntity
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.CreateHolidayConfirmationFragment
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.CreateHolidayRequest
import ru.zalvitia.smartstaff.ui.create_holiday.period.CreateHolidayPeriodFragment
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.success.CreateHolidaySuccessFragment
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.HolidayDetailsFragment
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.HolidayScheduleFragment
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.HolidayScheduleFilterFragment
import ru.zalvitia.smartstaff.ui.holiday.other.holidays.HolidaysFragment
import ru.zalvitia.smartstaff.ui.holiday.other.notice.HolidayNoticeFragment
import ru.zalvitia.smartstaff.ui.holiday.other.order_signing.HolidayOrderSigningFragment
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.HolidayPlanAgreementFragment
import ru.zalvitia.smartstaff.ui.holiday.planning.confirmation.HolidayConfirmationFragment
import ru.zalvitia.smartstaff.ui.holiday.planning.form.HolidayPlanningFormFragment
import ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.HolidayPeriodSelectionFragment
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.HolidayPlanFragment
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.HolidayReschedulingAgreementFragment
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.confirmation.HolidayReschedulingConfirmationFragment
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.form.HolidayReschedulingFormFragment
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection.HolidayReschedulingPeriodSelectionFragment
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.rescheduling_task.HolidayReschedulingTaskFragment
import ru.zalvitia.smartstaff.ui.holiday_schedule.filter.HolidaysFilterFragment

/**
 * The holiday screens of [ru.zalvitia.smartstaff.ui.Screens]. The keyed screens are the ones that
 * callers return to with navigateToKey(ScreenByKey(...)).
 */
interface HolidayScreens {

    /**
     * Interfaces hold no backing fields, so each key is a getter that returns the same literal on
     * every read. That literal is the screen's identity in the back stack when navigating back by
     * key.
     */
    val HOLIDAY_PLAN_SCREEN_KEY: String
        get() = "HolidayPlanScreen"

    val HOLIDAY_FORM_SCREEN_KEY: String
        get() = "HolidayFormScreen"

    val HOLIDAY_ORDER_SIGNING_SCREEN_KEY: String
        get() = "HolidayOrderSigningScreen"

    val HOLIDAY_RESCHEDULING_TASK_SCREEN_KEY: String
        get() = "HolidayReschedulingTaskScreen"

    val HOLIDAY_RESCHEDULING_PERIOD_SELECTION_SCREEN_KEY: String
        get() = "HolidayReschedulingPeriodSelectionScreen"

    val HOLIDAY_RESCHEDULING_AGREEMENT_SCREEN_KEY: String
        get() = "HolidayReschedulingAgreementScreen"

    val HOLIDAY_NOTICE_SCREEN_KEY: String
        get() = "HolidayNoticeScreen"

    /**
     * Each call returns a new FragmentScreen. The lambda calls newInstance only when the navigator
     * creates the fragment, using the parameters captured at the time of this call.
     */
    fun HolidaysScreen() = FragmentScreen { HolidaysFragment.newInstance() }

    fun HolidayDetailsScreen() = FragmentScreen { HolidayDetailsFragment.newInstance() }

    fun CreateHolidayPeriodScreen() = FragmentScreen { CreateHolidayPeriodFragment.newInstance() }

    fun CreateHolidayConfirmationScreen(request: CreateHolidayRequest) =
        FragmentScreen { CreateHolidayConfirmationFragment.newInstance(request) }

    fun CreateHolidaySuccessResultScreen(startDate: Long, endDate: Long) =
        FragmentScreen { CreateHolidaySuccessFragment.newInstance(startDate, endDate) }

    /**
     * Defaults to null, which is handed on to newInstance unchanged.
     */
    fun HolidayScheduleScreen(initialSelectedDate: Date? = null) =
        FragmentScreen { HolidayScheduleFragment.newInstance(initialSelectedDate) }

    fun HolidaysFilterScreen() = FragmentScreen { HolidaysFilterFragment.newInstance() }

    /**
     * Both the request key and the full filter state go to the filter fragment exactly as given.
     */
    fun HolidayScheduleFilterScreen(requestKey: String, state: HolidayScheduleFilterFullStateEntity) =
        FragmentScreen { HolidayScheduleFilterFragment.newInstance(requestKey, state) }

    /**
     * The key does not include taskId, so every notice screen carries the same key whichever task
     * it shows.
     */
    fun HolidayNoticeScreen(taskId: String) = FragmentScreen(HOLIDAY_NOTICE_SCREEN_KEY) { HolidayNoticeFragment.newInstance(taskId) }

    fun HolidayOrderSigningScreen(taskId: String) =
        FragmentScreen(HOLIDAY_ORDER_SIGNING_SCREEN_KEY) { HolidayOrderSigningFragment.newInstance(taskId) }

    /**
     * year may be null and is passed through to the fragment. The fixed key lets later screens
     * return to this plan.
     */
    fun HolidayPlanScreen(taskId: String, year: Int?) =
        FragmentScreen(HOLIDAY_PLAN_SCREEN_KEY) { HolidayPlanFragment.newInstance(taskId, year) }

    fun HolidayPlanAgreementScreen(taskId: String, year: Int?) =
        FragmentScreen { HolidayPlanAgreementFragment.newInstance(taskId, year) }

    /**
     * isForAgreement and isOverlap have defaults, but holidayStatus comes after them and has none.
     * A caller that relies on those defaults must therefore pass holidayStatus by name.
     */
    fun HolidayPlanningFormScreen(
        taskId: String,
        taskStatus: HolidayTaskStatusEntity,
        holidayId: String,
        isRescheduled: Boolean,
        isEditable: Boolean,
        isForAgreement: Boolean = false,
        isOverlap: Boolean = false,
        holidayStatus: HolidayStatusEntity?
    ) = FragmentScreen {
        // The arguments go to newInstance strictly by position. Four of them are adjacent
        // Booleans, so reordering parameters here or in newInstance would still compile but would
        // swap the flags.
        HolidayPlanningFormFragment.newInstance(
            taskId, taskStatus, holidayId, isRescheduled, isEditable, isForAgreement, isOverlap, holidayStatus
        )
    }

    /**
     * holidayId is optional, and null goes through to the fragment unchanged.
     */
    fun HolidayPeriodSelectionScreen(taskId: String, holidayId: String? = null) =
        FragmentScreen { HolidayPeriodSelectionFragment.newInstance(taskId, holidayId) }

    fun HolidayConfirmationScreen(model: HolidayConfirmationEntity) =
        FragmentScreen { HolidayConfirmationFragment.newInstance(model) }

    fun HolidayReschedulingTaskScreen(taskId: String) =
        FragmentScreen(HOLIDAY_RESCHEDULING_TASK_SCREEN_KEY) { HolidayReschedulingTaskFragment.newInstance(taskId) }

    /**
     * Unlike the planning form, every flag here is required, and there is no isRescheduled or
     * isOverlap.
     */
    fun HolidayReschedulingFormScreen(
        taskId: String,
        taskStatus: HolidayTaskStatusEntity,
        holidayId: String,
        isEditable: Boolean,
        isForAgreement: Boolean,
        status: HolidayStatusEntity?
    ) = FragmentScreen {
        HolidayReschedulingFormFragment.newInstance(taskId, taskStatus, holidayId, isEditable, isForAgreement, status)
    }

    /**
     * Only holidayId is required; the rest default to null or false. The screen is keyed so the
     * rescheduling flow can come back to period selection.
     */
    fun HolidayReschedulingPeriodSelectionScreen(
        holidayId: String,
        newHolidayId: String? = null,
        isReschedulingModification: Boolean = false,
        newStartDate: Date? = null,
        closeTaskId: String? = null
    ) = FragmentScreen(HOLIDAY_RESCHEDULING_PERIOD_SELECTION_SCREEN_KEY) {
        HolidayReschedulingPeriodSelectionFragment.newInstance(
            holidayId, newHolidayId, isReschedulingModification, newStartDate, closeTaskId
        )
    }

    /**
     * Here newHolidayId comes before holidayId, the reverse of the period-selection screen. Both
     * are Strings, so positional calls that mix the two orders would still compile.
     */
    fun HolidayReschedulingConfirmationScreen(
        newHolidayId: String,
        holidayId: String,
        isReschedulingModification: Boolean,
        closeTaskId: String?
    ) = FragmentScreen {
        HolidayReschedulingConfirmationFragment.newInstance(
            newHolidayId, holidayId, isReschedulingModification, closeTaskId
        )
    }

    /**
     * Keyed like the rescheduling task and period-selection screens, each with its own key.
     */
    fun HolidayReschedulingAgreementScreen(taskId: String) =
        FragmentScreen(HOLIDAY_RESCHEDULING_AGREEMENT_SCREEN_KEY) { HolidayReschedulingAgreementFragment.newInstance(taskId) }
}
