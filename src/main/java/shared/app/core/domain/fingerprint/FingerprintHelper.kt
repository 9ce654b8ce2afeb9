package shared.app.core.domain.fingerprint

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal

/**
 * One fingerprint scan: hands [callback] to the system and keeps the signal that stops it.
 */
@Suppress("DEPRECATION")
class FingerprintHelper(private val callback: FingerprintManager.AuthenticationCallback) {

    private var cancellationSignal: CancellationSignal? = null

    fun startAuth(manager: FingerprintManager) {
        val signal = CancellationSignal()
        cancellationSignal = signal
        manager.authenticate(null, signal, 0, callback, null)
    }

    fun cancel() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }
}
