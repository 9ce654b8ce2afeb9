package ru.zalvitia.smartstaff.core.utils.delegates

import ru.zalvitia.smartstaff.core.domain.common.AppError

/**
 * Протокол для отображения ошибок в контексте ErrorViewable.
 */
interface ErrorViewable {
    /**
     * Показывает ошибку в контексте.
     * @param error - ошибка для отображения
     * @param onRefresh - колбэк для обновления
     */
    fun showError(error: AppError, onRefresh: (() -> Unit)?)

    /**
     * Removes whatever error view showError added.
     */
    fun hideError()
}
