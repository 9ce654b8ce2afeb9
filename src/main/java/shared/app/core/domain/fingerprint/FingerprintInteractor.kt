/*
 * Starts a fingerprint scan through the given helper only when FingerprintRepository reports
 * fingerprints and the system service can be obtained; otherwise it returns without doing
 * anything. A SecurityException from starting the scan is logged and not rethrown.
 */
package shared.app.core.domain.fingerprint

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.FingerprintRepository

/** Starts a scan on the system fingerprint reader when the device has enrolled fingerprints. */
class FingerprintInteractor {

    @Suppress("DEPRECATION")
    fun scanFingerprint(helper: FingerprintHelper) {
        if (!FingerprintRepository.hasFingerprints()) return
        val manager = BasicApp.context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager ?: return
        try {
            helper.startAuth(manager)
        } catch (e: SecurityException) {
            logError(this, e)
        }
    }
}
