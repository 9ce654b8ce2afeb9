package ru.zalvitia.smartstaff.core.ui.dialogs

import android.os.Bundle

/**
 * Only onClickBtnDialog must be implemented. The second and third buttons default to no-op.
 */
interface ConfirmationListener {
    /**
     * Обработчик клика на подтвердительную кнопку
     */
    fun onClickBtnDialog(confirmCode: Int, extra: Bundle?)

    /**
     * Обработчик клика на вторуюю(вспомогательную) кнопку
     */
    fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {}

    fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {}
}
