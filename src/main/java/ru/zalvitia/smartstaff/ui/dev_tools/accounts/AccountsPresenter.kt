/*
 * Loads the account list once, when the presenter is constructed, and passes it to the bound view.
 * Choosing an account first asks the view to close its activity and then switches the account.
 * Both flows run in dataScope, and catchAndLog handles their errors.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.accounts

import account.AccountModel
import app.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.multiaccount.AccountInteractor
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository

class AccountsPresenter : BasePresenter<AccountsView>() {

    private val accountInteractor = AccountInteractor()


    init {
        // Loading starts before any view is bound, so if the result arrives while getView() is
        // null, the list is dropped.
        getAccounts()
    }

    private fun getAccounts() {
        flow {
            emit(MultiAccountRepository.getAccountList())
        }
            .onEach { list ->
                getView()?.setList(list)
            }
            .flowOn(Dispatchers.Main)
            .catchAndLog(this, null)
            .launchIn(dataScope)
    }

    fun onItemClick(acc: AccountModel?) {
        flow<Unit> {
            accountInteractor.changeAccount(acc)
            emit(Unit)
        }
            .onStart {
                getView()?.closeActivity()
            }
            .catchAndLog(this, null)
            .launchIn(dataScope)
    }
}
