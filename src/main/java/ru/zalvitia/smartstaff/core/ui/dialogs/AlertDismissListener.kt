package ru.zalvitia.smartstaff.core.ui.dialogs

/**
 * Слушатель скрытия диалогового окна
 */
interface AlertDismissListener {
    /**
     * @param confirm - подтверждение действия диалога
     */
    fun onAlertDismiss(code: Int, confirm: Boolean)
}
