/*
 * Contract a presenter uses to drive a PIN-entry screen: clear or reject entered code, show or
 * hide user details, report attempt counts and trigger or toggle biometric scanning.
 */
package ru.zalvitia.smartstaff.ui.pincode

import presentation.UserEntity

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.common.SudirView

interface EnterPinCodeView : PresenterView, SudirView {
    fun resetPinLockView()
    fun onPassCodeError()

    fun generateViewId(): String

    fun setUserVisible(isVisible: Boolean)
    fun updateUser(user: UserEntity)

    fun onPinCodeEntered()

    fun scanBiometric()

    fun showAttemptCount(attemptCount: Int)

    fun updateIsBiometricEnabled(isEnabled: Boolean)
}
