/*
 * Runs a bottom-sheet dialog for editing a colleague subscription. It reads a
 * StaffSubscriptionEntity from its arguments and uses it to set the birthday and HR-event
 * switches, the days-before selector and the notification time. The subscribe button sends a new
 * entity with the edited values to the parent fragment, but only when that parent implements
 * SubscriptionSettingsDialogListener. The listener is captured in onAttach and the views are wired
 * in onViewCreated. The time label is rebuilt from the birthday, the selector state and the
 * hour/minute fields whenever one of them changes.
 */
package ru.zalvitia.smartstaff.ui.colleague.dialogs

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.databinding.BottomDialogSubscriptionSettingsBinding
import app.navigation.RouterHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Calendar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.colleague.ColleagueFragment
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs.Utils

class SubscribeSettingsDialog : BottomSheetFragment(R.layout.bottom_dialog_subscription_settings) {

    interface SubscriptionSettingsDialogListener {
        fun onClickDialogSubscribe(subscribeModel: StaffSubscriptionEntity)
    }

    private val binding: BottomDialogSubscriptionSettingsBinding by ViewBindingProperty(
        this,
        BottomDialogSubscriptionSettingsBinding::bind
    )
    /**
     * Stored under the key "data model", with an empty entity as the default. show assigns it
     * before the dialog is displayed.
     */
    private var argumentDataModel: StaffSubscriptionEntity by parcelableArgument(StaffSubscriptionEntity(), "data model")
    /**
     * Lazy because the dialog window exists only after creation. It is read only from
     * onViewCreated and from the birthday switch listener.
     */
    private val bottomSheet: FrameLayout by lazy {
        requireDialog().findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
    }

    /**
     * Copied from the days-before selector at the end of onViewCreated and again in subscribe, so
     * it holds the selector state at the time of the click.
     */
    private var termForRemindState = 0
    /**
     * The 12:00 default holds only until updateSelectTime overwrites these fields with the
     * argument's time.
     */
    private var notificationHour = 12
    private var notificationMinute = 0

    private var clickListener: SubscriptionSettingsDialogListener? = null

    companion object {
        const val TAG = "SubscribeSettingsDialog"
        const val BIRTHDAY_SELECTED = "birthday"
        const val PERSONNEL_EVENTS_SELECTED = "personnelEvents"
        const val BOTH_SELECTED = "both"

        fun show(
            fragmentManager: FragmentManager,
            model: StaffSubscriptionEntity
        ): SubscribeSettingsDialog {
            val dialog = SubscribeSettingsDialog()
            dialog.argumentDataModel = model
            dialog.showDialog(fragmentManager, TAG)
            return dialog
        }
    }

    /**
     * Null when the argument has no calendar and calendarTime holds -1L; the label then shows the
     * time alone.
     */
    private val birthdayDataString: String?
        get() =
            if (argumentDataModel.calendar == null && argumentDataModel.calendarTime == -1L) {
                null
            } else {
                getDateForRemind(colleagueBirthday)
            }

    /**
     * Gives the zero-based Calendar month and the day of month, taken from calendar when present
     * and otherwise from calendarTime.
     */
    private val birthdayDate: Pair<Int, Int>
        get() = if (argumentDataModel.calendar != null) {
            argumentDataModel.calendar!!.get(Calendar.MONTH) to
                    argumentDataModel.calendar!!.get(Calendar.DAY_OF_MONTH)
        } else {
            Utils.calendarOfTime(argumentDataModel.calendarTime).get(Calendar.MONTH) to
                    Utils.calendarOfTime(argumentDataModel.calendarTime).get(Calendar.DAY_OF_MONTH)
        }

    /**
     * Puts the birthday's month and day into the current year. set(year, month, day) leaves the
     * time-of-day fields at the current moment.
     */
    private val colleagueBirthday: Calendar
        get() {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val (month, day) = birthdayDate
            val birthday = Calendar.getInstance()
            birthday.set(year, month, day)
            return birthday
        }

    /**
     * Moves the date back according to the selector: states 0–2 go back 1–3 days, state 3 one week
     * and state 4 one month; any other state leaves it unchanged. For example, a birthday on 10
     * March goes to 7 March with state 2 and to 10 February with state 4. The result has the form
     * "<weekday> <day> <month>", using the resource arrays.
     */
    private fun getDateForRemind(date: Calendar): String {
        val calendar = Calendar.getInstance()
        calendar.time = date.time
        when (binding.beforeDaysRemindLayout.state) {
            0 -> calendar.add(Calendar.DATE, -1)
            1 -> calendar.add(Calendar.DATE, -2)
            2 -> calendar.add(Calendar.DATE, -3)
            3 -> calendar.add(Calendar.WEEK_OF_MONTH, -1)
            4 -> calendar.add(Calendar.MONTH, -1)
        }
        // Index into days_of_week_full, which starts with Monday
        val dayWeek = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            Calendar.SUNDAY -> 6
            else -> -1
        }
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Index into months_shortened_lowercase, with January at 0.
        val month = when (calendar.get(Calendar.MONTH)) {
            Calendar.JANUARY -> 0
            Calendar.FEBRUARY -> 1
            Calendar.MARCH -> 2
            Calendar.APRIL -> 3
            Calendar.MAY -> 4
            Calendar.JUNE -> 5
            Calendar.JULY -> 6
            Calendar.AUGUST -> 7
            Calendar.SEPTEMBER -> 8
            Calendar.OCTOBER -> 9
            Calendar.NOVEMBER -> 10
            Calendar.DECEMBER -> 11
            else -> -1
        }
        // An index of -1 yields an empty name instead of an array lookup.
        val dayWeekString = if (dayWeek >= 0)
            resources.getStringArray(R.array.days_of_week_full)[dayWeek]
        else ""
        val monthString = if (month >= 0)
            resources.getStringArray(R.array.months_shortened_lowercase)[month]
        else ""
        return "$dayWeekString $day $monthString"
    }

    /**
     * GONE also removes the time layout from the measured layout, so the sheet height changes.
     */
    private fun onChangeHolidayTimeLayoutVisibility(isVisible: Boolean) {
        if (isVisible) binding.chooseTimeToRemindLayout.visibility = View.VISIBLE
        else binding.chooseTimeToRemindLayout.visibility = View.GONE
    }

    /**
     * Called from the time picker; it stores the choice and refreshes the label immediately.
     */
    private fun setNotificationTime(hour: Int, minute: Int) {
        notificationHour = hour
        notificationMinute = minute
        updateDateForRemind()
    }

    /**
     * Opens in 12-hour mode, starting from the current field values.
     */
    private fun showTimePickerDialog() {
        TimePickerDialog(
            context,
            R.style.TimePickerDialogTheme,
            { _, hour, minute ->
                setNotificationTime(hour, minute)
            }, notificationHour, notificationMinute, false
        ).show()
    }

    /**
     * Sends nothing when no listener was captured, and the dialog is not dismissed here. The id
     * comes from the argument; all other values come from the current view state.
     */
    private fun subscribe() {
        termForRemindState = binding.beforeDaysRemindLayout.state
        clickListener?.onClickDialogSubscribe(
            StaffSubscriptionEntity(
                argumentDataModel.id,
                termForRemindState,
                notificationHour,
                notificationMinute,
                binding.subscribeBirthdaySwitch.isChecked,
                binding.subscribeHrEventsSwitch.isChecked
            )
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateForRemind() {
        val birthdayDateString = birthdayDataString
        // The hour is not padded and the minute has two digits: hour 9, minute 5 gives "9:05".
        val minuteString = String.format("%d:%02d", notificationHour, notificationMinute)
        val stringBuilder = StringBuilder()
        if (birthdayDateString != null) {
            stringBuilder.append(birthdayDateString)
            stringBuilder.append(" ")
        }
        stringBuilder.append(minuteString)
        binding.timeTextView.text = stringBuilder.toString()
    }

    /**
     * Must run before updateDateForRemind, otherwise the label shows the 12:00 defaults.
     */
    private fun updateSelectTime() {
        notificationHour = argumentDataModel.notificationHour
        notificationMinute = argumentDataModel.notificationMinute
    }

    /**
     * At least one switch must be on for the button to be enabled.
     */
    private fun updateSubscribeButtonState() {
        if (!binding.subscribeHrEventsSwitch.isChecked &&
            !binding.subscribeBirthdaySwitch.isChecked
        ) {
            binding.subscribeButton.setMode(ButtonMode.DISABLE)
        } else {
            binding.subscribeButton.setMode(ButtonMode.PRIMARY)
        }
    }

    /**
     * Only the parent fragment is checked. When the dialog is hosted elsewhere, clicks produce no
     * callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is SubscriptionSettingsDialogListener) {
            clickListener = (parentFragment as SubscriptionSettingsDialogListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A ColleagueFragment parent gets the subscribe caption; any other parent gets save.
        if (parentFragment is ColleagueFragment) {
            binding.subscribeButton.setText(getString(R.string.colleague_dialog_subscription_subscribe))
        } else {
            binding.subscribeButton.setText(getString(R.string.save))
        }

        binding.subscribeButton.setClickListenerWithFeedback {
            subscribe()
        }

        binding.btnAllSubscriptions.isVisible = parentFragment is ColleagueFragment

        // birthdayDaysBefore counts from 1 and the selector from 0: a value of 3 selects state 2,
        // which means three days before.
        val daySelected = argumentDataModel.birthdayDaysBefore - 1
        binding.beforeDaysRemindLayout.apply {
            state = daySelected
            setOnChangeStateListener {
                updateDateForRemind()
            }
        }

        // Tapping the row toggles the switch, which in turn fires the switch's checked listener
        // below.
        binding.llSubscribeHrEvents.setClickListenerWithFeedback {
            binding.subscribeHrEventsSwitch.setVibrateEnable(true)
            binding.subscribeHrEventsSwitch.isChecked = !binding.subscribeHrEventsSwitch.isChecked
        }
        binding.subscribeHrEventsSwitch.apply {
            isChecked = argumentDataModel.isHRChecked
            setOnCheckedChangeListener { _, _ ->
                updateSubscribeButtonState()
            }
        }

        binding.llSubscribeBirthday.setClickListenerWithFeedback {
            binding.subscribeBirthdaySwitch.setVibrateEnable(true)
            binding.subscribeBirthdaySwitch.isChecked = !binding.subscribeBirthdaySwitch.isChecked
        }
        binding.subscribeBirthdaySwitch.apply {
            isChecked = argumentDataModel.isBirthdayChecked
            // Sets the time layout's initial visibility, because the listener below reacts only to
            // later changes.
            onChangeHolidayTimeLayoutVisibility(isChecked)
            setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                updateSubscribeButtonState()
                onChangeHolidayTimeLayoutVisibility(isChecked)
                // Re-expands the sheet so the time layout that was just shown or hidden fits
                // fully.
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        binding.chooseTimeView.setClickListenerWithFeedback {
            showTimePickerDialog()
        }
        // Opens the subscriptions settings screen and closes this dialog.
        binding.btnAllSubscriptions.setClickListenerWithFeedback {
            RouterHolder.router.show(Screens.PushNotificationsSettingsSubscriptionsScreen())
            dismiss()
        }

        // The order matters: the time fields are loaded before any label update. With a
        // ColleagueFragment parent, the label is filled only after the selector or the time
        // changes.
        termForRemindState = binding.beforeDaysRemindLayout.state
        updateSelectTime()
        updateSubscribeButtonState()
        if (parentFragment !is ColleagueFragment) {
            updateDateForRemind()
        }
        // Opens the sheet fully expanded, not at its peek height.
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
