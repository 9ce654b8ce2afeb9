/*
 * Defines what the settings screen must offer its presenter beyond PresenterView and SudirView:
 * dialogs, updates for each setting, the update banner and a screen state.
 */
package ru.zalvitia.smartstaff.ui.settings

import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.ui.common.SudirView

interface SettingsView : PresenterView, SudirView {

    fun generateViewId(): String

    fun showChooseThemeDialog(currentTheme: AppThemeMode)
    fun showPinCodeTimeoutDialog(timeout: PinCodeRepository.PinCodeTimeout)

    fun updateIsHideSalary(isHideSalary: Boolean)
    fun updateBirthdayFormat(birthdayFormat: String)
    /**
     * Takes an Int id for the label, unlike showPinCodeTimeoutDialog, which takes the
     * PinCodeTimeout entry itself.
     */
    fun updatePinCodeTimeout(strId: Int)
    fun updateDssVisibility(isVisible: Boolean, isDelimiterVisible: Boolean)
    fun contactDevelopers(address: String)

    fun updateIsBiometricEnabled(isEnabled: Boolean)
    fun updateIsCallerEnabled(isEnabled: Boolean)
    fun showBiometricSettings()
    fun hideBiometricSettings()
    fun openLogOutDialog()
    fun showBlackListButton(isShowBlackListButton: Boolean)
    fun showPortalDomain(domain: String)

    fun showUpdateAvailable()
    fun hideUpdateAvailable()

    fun updateState(state: State)
    fun showNoNetworkSnackbar()

    fun showSetupBirthdayPrivacyOptions()

    /**
     * Sealed, so a when over State can be exhaustive; Loading and Success carry no data, while
     * Error holds the AppError.
     */
    sealed class State {
        object Loading : State()
        object Success : State()
        class Error(val error: AppError) : State()
    }
}
