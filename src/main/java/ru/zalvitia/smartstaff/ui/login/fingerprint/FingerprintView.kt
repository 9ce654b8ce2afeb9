/*
 * Callbacks the fingerprint presenter uses to report authentication results and to ask for the
 * dialog.
 */
package ru.zalvitia.smartstaff.ui.login.fingerprint

import ru.zalvitia.smartstaff.ui.common.IView

interface FingerprintView : IView {
    fun onAuthenticationError()
    fun onAuthenticationFailed()
    fun onAuthenticationHelp()
    fun onAuthenticationSucceeded()
    fun openAppScreen()
    fun openFingerprintDialog()
}
