/*
 * Turns a holiday task's status into its one-line text: open tasks show their deadline, and
 * finished or overdue tasks show a fixed string.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.plan.model

import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.formatDateUtc
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity

/** The status line of a holiday task: its deadline while open, else how it ended. */
object TaskStatusTitle {
    /**
     * This when is an expression with no else branch, so it names every enum entry. A new status
     * will not compile until it gets a text. The deadline is used only for NOT_STARTED and
     * STARTED.
     */
    fun from(status: HolidayTaskStatusEntity, deadline: Date): String = when (status) {
        HolidayTaskStatusEntity.NOT_STARTED,
        HolidayTaskStatusEntity.STARTED -> Util.getString(R.string.holiday_task_status_until, deadline.formatDateUtc())
        HolidayTaskStatusEntity.COMPLETED -> Util.getString(R.string.holiday_task_status_completed)
        HolidayTaskStatusEntity.CANCELLED -> Util.getString(R.string.holiday_task_status_cancelled)
        HolidayTaskStatusEntity.OVERDUE -> Util.getString(R.string.holiday_task_status_overdue)
    }
}
