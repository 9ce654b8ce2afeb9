/*
 * Callbacks the support presenter drives: it renders each loaded question model and opens mail
 * with the support address.
 */
package ru.zalvitia.smartstaff.ui.login.information

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.login.information.models.SupportModel

interface SupportView : PresenterView {
    fun generateViewId(): String
    fun renderQuestionsInfo(info: SupportModel)
    fun openMailBox(address: String)
}
