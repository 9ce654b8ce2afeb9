/*
 * Contract for showing the account list and closing the hosting activity.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.accounts

import account.AccountModel
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface AccountsView : PresenterView {
    fun setList(list: List<AccountModel>)
    fun closeActivity()
    fun generateViewId(): String
}
