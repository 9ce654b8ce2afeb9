package ru.zalvitia.smartstaff.ui.common.workflow

import ru.zalvitia.smartstaff.interactors.common.AppError

/**
 * Состояние WorkflowView
 */
sealed class WorkflowViewState {

    /**
     * Отправляется новая форма, с указанием первая ли она
     *
     * @param isInitialPost true если первая отправка формы, false если нет
     */
    data class WorkflowPost(val isInitialPost: Boolean) : WorkflowViewState()

    /**
     * Данные были обновлены
     *
     * @param isEmptyState true если состояние пустое
     */
    data class Updated(val isEmptyState: Boolean = false) : WorkflowViewState()

    /**
     * Произошла ошибка
     *
     * @param error ошибка
     * @param isCausedByWorkflow вызвана ли ошибка работой workflow
     * @param message сообщение, которое нужно показать
     */
    data class Error(
        val error: AppError,
        val isCausedByWorkflow: Boolean,
        val message: String = ""
    ) : WorkflowViewState()
}
