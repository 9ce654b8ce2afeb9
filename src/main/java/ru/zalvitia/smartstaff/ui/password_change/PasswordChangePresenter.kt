/*
 * Tracks a page-load lifecycle in one state flow and turns page content that contains a
 * password-change phrase into a dialog request. onPageLoadingStarted sets Loading,
 * onPageLoadingFinished moves Loading to Success and then scans the content on dataScope, and a
 * match adds the dialog to Success. bind starts collecting the flow on viewScope, so the view
 * redraws on each new state. The view clears the dialog once shown, and dismissing it either logs
 * out or finishes all screens, depending on authorization.
 */
package ru.zalvitia.smartstaff.ui.password_change

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.common.LogOutDelegate

class PasswordChangePresenter : BasePresenter<PasswordChangeView>() {

    /**
     * Starts in Loading; only the Success state can carry a dialog request.
     */
    private val uiStateFlow = MutableStateFlow<PasswordChangeView.UiState>(PasswordChangeView.UiState.Loading)

    private fun checkIfPasswordChanged(content: String) {
        flow {
            // Plain case-sensitive substring match, so "Пароль изменен" with a capital letter
            // would not trigger the dialog.
            emit(phrases.any {
                content.contains(it)
            })
        }
            .filter { it }
            .onEach {
                showPasswordChangedDialog()
            }
            .catchAndLog(this, null)
            .launchIn(dataScope)
    }

    private fun collectUiState() {
        uiStateFlow
            .onEach { view?.showUiState(it) }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    private fun showPasswordChangedDialog() {
        // If the state is Loading or Error when a match is found, for example after
        // onPageLoadingError, the dialog request is dropped.
        uiStateFlow.updateIfSuccess {
            it.copy(passwordChangeDialog = PasswordChangeView.PasswordChangedDialog(MultiAccountRepository.userAuthorized))
        }
    }

    private fun MutableStateFlow<PasswordChangeView.UiState>.updateIfSuccess(
        block: (PasswordChangeView.UiState.Success) -> PasswordChangeView.UiState.Success,
    ) {
        update {
            if (it is PasswordChangeView.UiState.Success) {
                block(it)
            } else {
                it
            }
        }
    }

    fun onPageLoadingError() {
        uiStateFlow.value = PasswordChangeView.UiState.Error(AppError.NoNetwork)
    }

    fun onPageLoadingFinished(content: String) {
        uiStateFlow.update {
            // Only Loading becomes Success, so a finish after Error keeps the Error, and a
            // repeated finish keeps any pending dialog.
            if (it is PasswordChangeView.UiState.Loading) {
                PasswordChangeView.UiState.Success()
            } else {
                it
            }
        }
        checkIfPasswordChanged(content)
    }

    fun onPageLoadingStarted() {
        uiStateFlow.value = PasswordChangeView.UiState.Loading
    }

    fun onPasswordChangedDialogDismiss() {
        if (MultiAccountRepository.userAuthorized) {
            LogOutDelegate.logOut(viewScope, view, true)
        } else {
            RouterHolder.router.finishAll()
        }
    }

    fun onPasswordChangedDialogShowed() {
        // StateFlow replays its latest value to new collectors, so clearing the dialog here keeps
        // a later bind from showing it again.
        uiStateFlow.updateIfSuccess {
            it.copy(passwordChangeDialog = null)
        }
    }

    override fun bind(view: PasswordChangeView) {
        super.bind(view)
        collectUiState()
    }

    private companion object {

        val phrases = listOf("пароль изменен", "password has been changed")

    }

}
