/*
 * Applies private-data visibility to any attached view and always stores it as a new menu state.
 */
package ru.zalvitia.smartstaff.ui.salary

private fun SalaryPresenter.applyPrivateDataVisibility(isShown: Boolean) {
        view?.changePrivateDataVisibility(isShown)
        val newState = SalaryMenuState(isShownPrivateData = isShown)
        menuStateStateFlow.value = newState
    }
