package ru.zalvitia.smartstaff.ui.task_detail

import androidx.annotation.StringRes
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.task_detail.model.TaskPresentationModel

/**
 * User interface (View) of the screen that shows detail about the task.
 */
interface DetailTaskView : PresenterView {

    fun renderState(state: State)

    /**
     * Displays information about the task on the screen.
     * @param task model with content that should be displayed.
     */
    fun showTask(task: TaskPresentationModel, isMyHoliday: Boolean)

    fun setWithdrawHolidayBtnVisibility(isVisible: Boolean)

    /**
     * Shows success message that is triggered after some processing.
     * @param textResId resource id of text to show to user after processing.
     */
    fun sendSuccessfulSnackbar(@StringRes textResId: Int)

    /**
     * Shows error message that is triggered after some processing.
     * @param textHolder [TextHolder] contains resource id and format args of the text to show to
     * user.
     */
    fun sendErrorSnackbar(textHolder: TextHolder)

    /** Копирует текст в буфер обмена */
    fun copyTextToClipboard(text: String)

    /**
     * Метод генерации идентификатора вью
     */
    fun generateViewId(): String?

    /**
     * The `sealed` class that contains the screen's state types that describe it's visual appearance.
     */
    sealed class State {

        /**
         * Data successfully updated.
         */
        object Updated : State()

        /**
         * Data is loading.
         */
        object Loading : State()

        /**
         * Error occurred during loading of the data.
         */
        data class Error(val errorModel: AppError) : State()
    }
}
