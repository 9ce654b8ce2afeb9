/*
 * Drives fingerprint enrolment for the login flow. connectFingerprint opens the dialog and starts
 * a scan through FingerprintInteractor with a FingerprintHelper wrapping the shared callback; the
 * callback reports errors, failures and hints to the view, and on success records fingerprint
 * login as enabled and the PIN as entered before the view asks for navigation. isScanning outlives
 * unbind so that bind can restart an interrupted scan.
 */
package ru.zalvitia.smartstaff.ui.login.fingerprint

import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import ru.zalvitia.smartstaff.repositories.FingerprintRepository
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter
import ru.zalvitia.smartstaff.interactors.PinCodeInteractor
import shared.app.core.domain.fingerprint.FingerprintHelper
import shared.app.core.domain.fingerprint.FingerprintInteractor
import app.navigation.AppRouter
import app.navigation.RouterHolder as AppRouterHolder

class FingerprintPresenter(private val appLink: Uri?) : BasePresenter<FingerprintView>() {

    private val router: AppRouter = AppRouterHolder.router

    /**
     * True from connectFingerprint until success or cancelScanning; read by bind to resume a scan
     * after the view returns.
     */
    private var isScanning = false

    private var fingerprintHelper: FingerprintHelper? = null

    private val fingerprintCallback = object : FingerprintManager.AuthenticationCallback() {
        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
            // Ignore fingerprint scanning stop
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                return
            }
            getView()?.onAuthenticationError()
        }

        override fun onAuthenticationFailed() {
            getView()?.onAuthenticationFailed()
        }

        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
            getView()?.onAuthenticationHelp()
        }

        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
            isScanning = false
            // Fingerprint manager successfully set up
            // Save this info and pass to next screen
            FingerprintRepository.saveIsFingerprintEnable(true)
            PinCodeRepository.isEnteredPinCode = true
            getView()?.onAuthenticationSucceeded()
        }
    }

    private fun startFingerprintScanning() {
        val helper = FingerprintHelper(fingerprintCallback)
        fingerprintHelper = helper
        fingerprintInteractor.scanFingerprint(helper)
    }

    private fun stopFingerprintScanning() {
        // Nulling the helper makes a second cancel a no-op.
        fingerprintHelper?.cancel()
        fingerprintHelper = null
    }

    fun cancelScanning() {
        isScanning = false
        stopFingerprintScanning()
    }

    fun connectFingerprint() {
        getView()?.openFingerprintDialog()
        isScanning = true
        startFingerprintScanning()
    }

    fun onAuthenticationSucceeded() {
        router.backTo(Screens.AppScreen(appLink))
    }

    fun skipFingerprint() {
        router.backTo(Screens.AppScreen(appLink))
    }

    override fun bind(view: FingerprintView) {
        super.bind(view)
        if (isScanning) startFingerprintScanning()
    }

    /**
     * Declared after the callback but initialised during construction, before any method that uses
     * it can be called.
     */
    private val fingerprintInteractor = FingerprintInteractor()
    private val pinCodeInteractor = PinCodeInteractor()

}
