/*
 * Builds a localized message from string resources. The template depends on which target labels
 * are present, and a reminder period is filled in when the birthday label is among them. The
 * period comes from termForRemindState through getTimeForRemindString, and the labels and
 * colleagueName fill the placeholders of the chosen template.
 */
package ru.zalvitia.smartstaff.ui.colleague.model

import android.content.res.Resources

import ru.zalvitia.smartstaff.R

data class SuccessfulSubscribeMessage(
    val colleagueName: String,
    val targets: List<String>,
    val termForRemindState: Int,
) {

    /**
     * Maps the state index to a plural phrase: 0 to 2 give one to three days, 3 gives one week and
     * 4 one month. Any other value yields an empty string, which is passed into the template
     * unchanged.
     */
    private fun getTimeForRemindString(resources: Resources, state: Int): String {
        return when (state) {
            0 -> {
                resources.getQuantityString(R.plurals.number_days, 1, 1)
            }
            1 -> {
                resources.getQuantityString(R.plurals.number_days, 2, 2)
            }
            2 -> {
                resources.getQuantityString(R.plurals.number_days, 3, 3)
            }
            3 -> {
                resources.getQuantityString(R.plurals.week_count, 1, 1)
            }
            4 -> {
                resources.getQuantityString(R.plurals.month_count, 1, 1)
            }
            else -> {
                ""
            }
        }
    }

    fun getMessage(resources: Resources): String {
        // Labels are compared by exact text, so any other spelling or case counts as absent.
        val isBirthdayInstruction = targets.contains("ДР")
        val isHrInstruction =
            targets.contains("Отклонения") || targets.contains("Замещение")
        // The period is looked up only for birthday targets, because the HR-only template takes no
        // period argument.
        val timeForRemind =
            if (isBirthdayInstruction) getTimeForRemindString(resources, termForRemindState)
            else ""
        // The combined case must come first, since either single check would also match it. If no
        // known label is present, the message is an empty string.
        return when {
            isBirthdayInstruction && isHrInstruction -> {
                resources.getString(
                    R.string.colleague_dialog_successful_message_hr_birthday,
                    colleagueName,
                    timeForRemind
                )
            }
            isBirthdayInstruction -> {
                resources.getString(
                    R.string.colleague_dialog_subscription_successful_message_birthday,
                    colleagueName,
                    timeForRemind
                )
            }
            isHrInstruction -> {
                resources.getString(
                    R.string.colleague_dialog_subscription_successful_message_hr,
                    colleagueName,
                )
            }
            else -> {
                ""
            }
        }
    }
}
