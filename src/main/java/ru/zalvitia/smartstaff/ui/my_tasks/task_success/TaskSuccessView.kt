/*
 * View contract for the success screen that requires a string view id.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.task_success

import ru.zalvitia.smartstaff.core.ui.PresenterView

interface TaskSuccessView : PresenterView {
    fun generateViewId(): String
}
