package ru.zalvitia.smartstaff.ui.login.credentials

import androidx.annotation.StringRes

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.common.SudirView

/**
 * Интерфейс вью для окна авторизации по логин\пароль
 */
interface LoginCredentialsView : PresenterView, SudirView {

    /**
     * Screen states passed to updateState.
     */
    sealed class State {
        object Passive : State()
        object Loading : State()
        object Success : State()
        /**
         * Error carries the AppError; isEnoughMessage is true unless set otherwise.
         */
        data class Error(
            val appError: AppError,
            val isEnoughMessage: Boolean = true,
        ) : State()

        object Active : State()
    }

    /**
     * Возвращает идентификатор вью
     */
    fun generateViewId(): String

    /**
     * Обновляет состояние окна по логину\паролю
     */
    fun updateState(state: State)

    /**
     * Закрывает экран ввода логина\пароля
     */
    fun closeScreen()

    /**
     * Обновляет логотип
     */
    fun updateLogo(googleStoreImageUrl: String)

    /**
     * Скрывает кнопку крестик
     */
    fun hideCloseButton()

    /**
     * Показывает сообщение об ошибке
     * @param titleResId заголовок сообщения
     * @param messageResId текст сообщения
     */
    fun showAlert(
        @StringRes titleResId: Int = R.string.login_credentials_invalid_login_or_password_title,
        @StringRes messageResId: Int,
    )
    fun showDialog(
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        orientation: String,
        btnTextResId: Int?,
        btnTextSecondResId: Int?,
    )
}
