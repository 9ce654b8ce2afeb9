/*
 * Callbacks a DSS commands screen must provide: produce a view id string, display a list of
 * command items, show a message, and share a user id.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.dss.commands.models.CmdItem
import ru.zalvitia.smartstaff.ui.dss.commands.models.UiMessage

interface DssCommandsView : PresenterView {
    fun generateViewId(): String
    fun showData(data:List<CmdItem>)
    fun showMessage(message: UiMessage)
    fun shareUserId(userId:String)
}
