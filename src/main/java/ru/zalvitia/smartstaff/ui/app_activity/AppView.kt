package ru.zalvitia.smartstaff.ui.app_activity

import animation.WelcomeAnimationParams

import ru.zalvitia.smartstaff.core.ui.PresenterView

/**
 * Вью [AppActivity]
 */
interface AppView : PresenterView {

    /** Сгенерировать идентификатор вью */
    fun generateViewId(): String

    /**
     * Показать ошибку при отсутствии доступа в интернет
     *
     * @param throwable - ошибка
     */
    fun showErrorDialog(throwable: Throwable)

    /** Спрятать диалоговое окно ошибки */
    fun hideErrorDialog()

    /** Показать диалоговое окно с предложением обновиться  */
    fun showUpdateAvailableDialog()

    /**
     * Показать или спрятать анимацию приветствия сотрудника
     *
     * @param welcomeAnimationParams параметры анимации, null - спрятать анимацию
     */
    fun setShowWelcomeAnimation(welcomeAnimationParams: WelcomeAnimationParams?)

    /**
     * Запустить или приостановить анимацию приветствия
     *
     * @param isRunning true, если анимация запускается
     */
    fun setIsWelcomeAnimationRunning(isRunning: Boolean)

    /**
     * Показать код СУДИР
     *
     * @param code код для отображения
     */
    fun showSudirCode(code: String)

    /** Показать тост с указанием чужого портала */
    fun showToastWithForeignPortal(foreignPortalDomain: String)
}
