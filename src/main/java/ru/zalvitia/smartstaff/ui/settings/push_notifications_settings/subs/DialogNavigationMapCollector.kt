/*
 * Turns each employee card from upstream into one StaffSubscriptionEntity for the subscription
 * with the given id. It parses the card's "day month [year]" birthday text and rewrites the card's
 * birthday and employment date in place in formatted form. It then takes the notification settings
 * from the matching item in the presenter's lastUpdatedState and emits the result downstream.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity

class DialogNavigationMapCollector(
    private val downstream: FlowCollector<StaffSubscriptionEntity>,
    private val presenter: PushNotificationSettingsSubsPresenter,
    private val id: String
) : FlowCollector<EmployeeNetworkModel> {
    override suspend fun emit(value: EmployeeNetworkModel) {
        val employeeCard = value
        // The text is split into at most three parts. "5 мар 1990" gives day 5, month 2 and year
        // 1990, and "5 мар" uses the current year. The third part keeps the whole remainder, so "5
        // мар 1990 г" also uses the current year. Fewer than two parts or a non-numeric day gives
        // null.
        val birthday = employeeCard.birthDayFormatted?.trim()?.split(" ", limit = 3)?.let { split ->
            if (split.size >= 2 && split[0].toIntOrNull() != null) {
                val day = split[0].toInt()
                val monthString = split[1]
                val year =
                    if (split.size >= 3 && split[2].toIntOrNull() != null) split[2].toInt() else Calendar.getInstance()[Calendar.YEAR]
                // Russian month abbreviation to a zero-based Calendar month
                val month = when (monthString.lowercase(Locale.ROOT).substring(0, 3)) {
                    "авг" -> 7
                    "апр" -> 3
                    "дек" -> 11
                    "июл" -> 6
                    "июн" -> 5
                    "май" -> 4
                    "мар" -> 2
                    "мая" -> 4
                    "ноя" -> 10
                    "окт" -> 9
                    "сен" -> 8
                    "фев" -> 1
                    "янв" -> 0
                    else -> 0
                }
                // Zeroing the time first keeps the current time of day out of the result, because
                // set only replaces the year, month and day.
                Calendar.getInstance().also { calendar ->
                    calendar.timeInMillis = 0
                    calendar.set(year, month, day)
                }
            } else null
        }
        val employmentDate = employeeCard.employmentDate?.let {
            Calendar.getInstance().also { calendar ->
                calendar.time = parseDateTime(it)
            }
        }
        val birthYear = employeeCard.birthDayFormatted?.trim()?.split(" ", limit = 3)?.let { split ->
            if (split.size >= 3) {
                split[2].toIntOrNull()
            } else {
                null
            }
        }
        // These writes must come after the parsing above, because birthDayFormatted is read there
        // before it is overwritten here.
        employeeCard.birthday = birthday
        employeeCard.birthDayFormatted = birthday?.time.formatDate()
        employeeCard.employmentDate = employmentDate?.time.formatDate()
        val staffSubscriptionModel =
            presenter.lastUpdatedState.settingsSubs.sections.asSequence()
                .flatMap { DialogSubscriptionItemsOfSection.invoke(it) }.firstOrNull { it.id == id }?.subscriptionInfo!!
        // birthdayTime is read as its first two and last two characters, so "09:30" gives hour 9
        // and minute 30. The flags accept only an exact "true" or "false", and anything else
        // counts as false. calendarTime is -1 when no birthday was parsed.
        val staffSubscriptions = StaffSubscriptionEntity(
            id,
            birthdayDaysBefore = presenter.getBirthdayDaysBefore(staffSubscriptionModel.birthdayDaysBefore),
            notificationHour = staffSubscriptionModel.birthdayTime.take(2).toInt(),
            notificationMinute = staffSubscriptionModel.birthdayTime.takeLast(2).toInt(),
            isBirthdayChecked = staffSubscriptionModel.isBirthdayChecked.toBooleanStrictOrNull() ?: false,
            isHRChecked = staffSubscriptionModel.isHRChecked.toBooleanStrictOrNull() ?: false,
            calendarTime = employeeCard.birthday?.time?.time ?: -1
        )
        downstream.emit(staffSubscriptions)
    }
}
