/*
 * Callbacks the presenter can invoke on the new-chat screen, including showing an error.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface CreateChatView : PresenterView {
    fun generateViewId(): String
    fun showErrorSnackbar(error: AppError)
}
