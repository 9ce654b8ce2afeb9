package ru.zalvitia.smartstaff.ui.login.create_pin_code

import androidx.annotation.StringRes

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.common.SudirView

/**
 * Интерфейс вью для окна создания пин-кода
 */
interface CreatePinCodeView : PresenterView, SudirView {
    /**
     * Возвращает идентификатор вью
     */
    fun generateViewId(): String

    /**
     * Устанавливает приветственное сообщение
     */
    fun setWelcomeText(@StringRes textResId: Int)

    /**
     * Сбрасывает компонент ввода пин-кода
     */
    fun resetPinLockView()

    /**
     * Вызывается при ошибки ввода пин-кода
     */
    fun onPassCodeError()

    /**
     * Показывает количество оставшихся попыток
     */
    fun showAttemptCount(attemptCount: Int)
}
