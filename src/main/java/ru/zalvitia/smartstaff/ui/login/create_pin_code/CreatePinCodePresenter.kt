package ru.zalvitia.smartstaff.ui.login.create_pin_code

import android.net.Uri
import android.os.Handler
import android.os.Looper

import app.mvp.BasePresenter

import app.navigation.RouterHolder

import biometric.BiometricInteractor

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.PinCodeHashUtils
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.interactors.PinCodeInteractor
import ru.zalvitia.smartstaff.repositories.BiometricRepository
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.LogOutDelegate

/**
 * Презентер для окна создания/подтверждения пин-кода
 */
class CreatePinCodePresenter(
    private val appLink: Uri?,
) : BasePresenter<CreatePinCodeView>() {

    companion object {
        private const val MAX_PIN_CODE_ATTEMPT = 3
        val SHAKE_AMPLITUDE = 2f.dpToPx()
    }

    private val router = RouterHolder.router
    private val pinCodeInteractor = PinCodeInteractor()
    private val biometricInteractor = BiometricInteractor()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Первый (новый) пин-код
     */
    private var newPinCode: String? = null

    /**
     * Количество неудачных попыток ввода пин-кода
     */
    private var pinCodeAttempt = 0

    override fun bind(view: CreatePinCodeView) {
        super.bind(view)
        // Each bind restarts creation from the first entry and drops any unconfirmed first pin,
        // but the failed-attempt counter is kept.
        resetNewPinCode()
    }

    /**
     * Сбрасывает процесс создания нового пин кода.
     */
    private fun resetNewPinCode() {
        view?.setWelcomeText(R.string.pincode_create_password)
        view?.resetPinLockView()
        newPinCode = null
    }

    /**
     * Показывает ошибку ввода пин-кода и добавляет к счётчику неудачных попыток ввода пин-кода.
     */
    private fun showIncorrectPinCodeWithLimitAttempts() {
        // With a limit of 3, the first and second mismatches show 2 and 1 attempts left, and the
        // third logs the user out.
        pinCodeAttempt += 1
        if (pinCodeAttempt >= MAX_PIN_CODE_ATTEMPT) {
            logOut()
        } else {
            view?.resetPinLockView()
            view?.showAttemptCount(MAX_PIN_CODE_ATTEMPT - pinCodeAttempt)
            view?.onPassCodeError()
        }
    }

    /**
     * Принимает пин-код.
     *
     * 1. Если появился первый пин-код, то можно принять
     * 2. Если появилось подтверждение, то проверяем сошёлся ли пин-код
     * 3. Если всё отлично, то сохраняем пин-код и открываем приложение
     *
     * @param pinCode пин-код
     */
    fun acceptNewPinCode(pinCode: String) {
        if (newPinCode == null) {
            // Drops a still-pending first entry, so if two pins arrive within 100 ms only the
            // later one becomes the first pin.
            handler.removeCallbacksAndMessages(null)
            // Until this runs, newPinCode stays null, so input during the delay is still treated
            // as a first entry.
            handler.postDelayed({
                newPinCode = pinCode
                view?.resetPinLockView()
                view?.setWelcomeText(R.string.pincode_repeat_entry)
            }, 100L)
        } else if (pinCode != newPinCode) {
            showIncorrectPinCodeWithLimitAttempts()
        } else {
            val hash = PinCodeHashUtils.hash(pinCode)
            PinCodeRepository.savePinCode(hash)
            // The entered flag is set only if the stored hash reads back equal to the hash of this
            // pin.
            if (PinCodeRepository.getSavedPinCodeHash() == PinCodeHashUtils.hash(pinCode)) {
                PinCodeRepository.isEnteredPinCode = true
            }

            val currentTimeInMillis = System.currentTimeMillis()
            PinCodeRepository.savePinCodeTimestamp(currentTimeInMillis)

            // After saving, the biometric screen comes first when biometrics are available; both
            // paths pass appLink on.
            if (BiometricRepository.hasBiometric()) {
                router.backTo(Screens.BiometricScreen(appLink))
            } else {
                router.backTo(Screens.AppScreen(appLink))
            }
        }
    }

    /**
     * Выполняет выход пользователя из учётной записи
     */
    fun logOut() {
        LogOutDelegate.logOut(viewScope, view)
    }

    /**
     * Возвращает признак того, что событие обработано.
     *
     * При попытке выйти, если уже создан первый вариант пин-кода,
     * то нужно сбросить создание пин-кода и вернуть событие обработанным.
     */
    fun onBackPressed(): Boolean {
        // When no first pin is pending, returning false leaves back handling to the caller.
        if (newPinCode != null) {
            // Going back to the first entry restores the full number of attempts.
            pinCodeAttempt = 0
            resetNewPinCode()
            return true
        }

        return false
    }
}
