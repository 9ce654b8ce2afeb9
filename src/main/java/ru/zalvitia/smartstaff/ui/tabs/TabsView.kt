package ru.zalvitia.smartstaff.ui.tabs

import ru.zalvitia.smartstaff.core.ui.PresenterView

/**
 * Вью экрана с вкладками.
 */
interface TabsView : PresenterView {
    fun showUpdateAvailableDialog()

    fun updateMessageCountBadge(messageCount: Int)

    fun showPasswordExpirationDialog(
        daysBeforeExpiration: Int,
        userName: String
    )

    /**
     * Метод генерации идентификатора вью
     */
    fun generateViewId(): String?

    companion object {
        /**
         * Идентификаторы вкладок
         */
        const val PROFILE_TAB_NAME = "profile"
        const val COLLEAGUES_TAB_NAME = "colleagues"
        const val SETTINGS_TAB_NAME = "settings"
        const val CHAT_TAB_NAME = "chat"
    }
}
