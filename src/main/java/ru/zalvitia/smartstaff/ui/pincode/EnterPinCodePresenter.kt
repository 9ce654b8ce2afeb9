/*
 * Drives a PIN lock screen. On creation it loads the cached user into a replaying flow. On each
 * bind it pushes three things to the view: the user, whether the user is visible, and whether
 * biometric login is offered. A matching PIN hash or a biometric success marks the PIN as entered
 * and lets the view proceed. Three wrong PINs log the user out. The biometric prompt opens by
 * itself once per presenter, and the biometric option stays disabled while a prompt is open, until
 * dismissBiometric clears the flag.
 */
package ru.zalvitia.smartstaff.ui.pincode

import android.net.Uri
import biometric.BiometricInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import presentation.UserEntity
import ru.zalvitia.smartstaff.core.utils.PinCodeHashUtils
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.PinCodeInteractor
import ru.zalvitia.smartstaff.interactors.profile.ProfileInteractor
import ru.zalvitia.smartstaff.repositories.BiometricRepository
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.LogOutDelegate

class EnterPinCodePresenter : BasePresenter<EnterPinCodeView>() {

    private val router = RouterHolder.router
    private val pinCodeInteractor = PinCodeInteractor()
    private val biometricInteractor = BiometricInteractor()
    private val profileInteractor = ProfileInteractor()

    /**
     * Replay of 1 lets a view that binds after loadUser finished still receive the user.
     */
    private val userFlow = MutableSharedFlow<UserEntity>(replay = 1)
    private val userVisibilityFlow = MutableStateFlow(false)
    /**
     * Only set, never cleared, so rebinding or dismissing the prompt never reopens it
     * automatically.
     */
    private var biometricDialogWasShown = false

    /**
     * Only increases, so wrong attempts add up across rebinds and are not reset by a later correct
     * PIN.
     */
    private var pinCodeAttempt = 0
    private val isFingerPrintDialogLaunched = MutableStateFlow(false)

    companion object {
        private const val MAX_PIN_CODE_ATTEMPT = 3
    }

    init {
        loadUser()
    }

    override fun bind(view: EnterPinCodeView) {
        super.bind(view)
        subscribeUser()
        subscribeUserVisibility()
        subscribeCanBeAuthenticatedByBiometric()
    }

    private fun loadUser() {
        profileInteractor.getUser(fromNetwork = false)
            .onEach { user ->
                userFlow.emit(user)
                userVisibilityFlow.value = true
            }
            .catch { logError(throwable = it) }
            .launchIn(dataScope)
    }

    private fun scanBiometricWhenScreenOpened() {
        if (!biometricDialogWasShown) {
            biometricDialogWasShown = true
            scanBiometric()
        }
    }

    private fun showPinCodeErrorDialogWithLimitAttempts() {
        // Worked example: the first wrong PIN makes this 1 and the view shows 2 attempts left. The
        // second shows 1 left. The third reaches 3 and logs out instead of showing 0.
        pinCodeAttempt++
        if (pinCodeAttempt >= MAX_PIN_CODE_ATTEMPT) {
            logOut()
        } else {
            view?.apply {
                resetPinLockView()
                showAttemptCount(MAX_PIN_CODE_ATTEMPT - pinCodeAttempt)
                onPassCodeError()
            }
        }
    }

    private fun subscribeCanBeAuthenticatedByBiometric() {
        // Combine re-emits when either source changes. Opening a prompt therefore emits false,
        // which disables biometrics in the view, and dismissing it emits the device capability
        // again.
        BiometricRepository.canBeAuthenticatedByBiometric()
            .combine(isFingerPrintDialogLaunched) { canBeAuthenticatedByBiometric, isFingerPrintDialogLaunched ->
                canBeAuthenticatedByBiometric && !isFingerPrintDialogLaunched
            }
            .flowOn(Dispatchers.IO)
            .onEach { canBeAuthenticatedByBiometric: Boolean ->
                if (canBeAuthenticatedByBiometric) {
                    // After the first automatic prompt, later true values only re-enable the
                    // biometric option.
                    scanBiometricWhenScreenOpened()
                }
                view?.updateIsBiometricEnabled(canBeAuthenticatedByBiometric)
            }
            .catch { logError(throwable = it) }
            .launchIn(viewScope)
    }

    private fun subscribeUser() {
        userFlow
            .onEach { user ->
                view?.updateUser(user)
            }
            .catch { logError(throwable = it) }
            .launchIn(viewScope)
    }

    private fun subscribeUserVisibility() {
        userVisibilityFlow
            .onEach { visible: Boolean ->
                view?.setUserVisible(isVisible = visible)
            }
            .catch { logError(throwable = it) }
            .launchIn(viewScope)
    }

    fun acceptPinCode(pinCode: String) {
        // Compares the hash of the input with the stored hash, so the plain PIN is never read back
        // from storage.
        val validPinCode = PinCodeRepository.getSavedPinCodeHash() == PinCodeHashUtils.hash(pinCode)
        if (validPinCode) {
            PinCodeRepository.isEnteredPinCode = true
        }
        when (validPinCode) {
            true -> {
                // The timestamp is saved only on PIN success. enterByBiometric does not record it.
                PinCodeRepository.savePinCodeTimestamp(System.currentTimeMillis())
                view?.onPinCodeEntered()
            }
            else -> showPinCodeErrorDialogWithLimitAttempts()
        }
    }

    fun dismissBiometric() {
        // Setting this back to false makes the combined flow emit the device capability again,
        // re-enabling the biometric option.
        isFingerPrintDialogLaunched.value = false
    }

    fun enterByBiometric() {
        PinCodeRepository.isEnteredPinCode = true
        view?.onPinCodeEntered()
    }

    fun logOut() {
        LogOutDelegate.logOut(viewScope = viewScope, sudirView = view)
    }

    fun openAppScreen(appLink: Uri?) {
        // Passes appLink through unchanged, including null.
        router.backTo(Screens.AppScreen(appLink = appLink))
    }

    fun scanBiometric() {
        isFingerPrintDialogLaunched.value = true
        view?.scanBiometric()
    }
}
