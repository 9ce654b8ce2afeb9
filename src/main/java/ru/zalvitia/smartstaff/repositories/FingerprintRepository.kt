package ru.zalvitia.smartstaff.repositories

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager

import androidx.core.content.edit

import com.google.firebase.messaging.MessagingAnalytics

import securestore.SecurePreferences

import ru.zalvitia.smartstaff.BasicApp

object FingerprintRepository {

    private val preferences = SecurePreferences.biometricPrefs

    private const val PREF_KEY_FINGERPRINT_ENABLE = "fingerprintEnable"

    /**
     * Returns false on a missing service or any exception, so callers never see a throw.
     */
    fun hasFingerprints(): Boolean {
        try {
            val context = BasicApp.context

            val keyguardManager = context.getSystemService(
                    Context.KEYGUARD_SERVICE
            ) as? KeyguardManager ?: return false

            val fingerprintManager = context.getSystemService(
                    Context.FINGERPRINT_SERVICE
            ) as? FingerprintManager ?: return false

            // the permission check returns true when fingerprints can't be used
            return keyguardManager.isKeyguardSecure
                    && !MessagingAnalytics.E1(context, Manifest.permission.USE_FINGERPRINT)
                    && fingerprintManager.hasEnrolledFingerprints()

        } catch (e: Exception) {
            // logs the exception
            MessagingAnalytics.K1(this, e)
        }

        return false
    }

    /**
     * Returns false when never saved. It does not check hasFingerprints().
     */
    fun isFingerprintEnable(): Boolean = preferences
            .getBoolean(PREF_KEY_FINGERPRINT_ENABLE, false)

    fun saveIsFingerprintEnable(isEnableFingerprint: Boolean) = preferences.edit {
        putBoolean(PREF_KEY_FINGERPRINT_ENABLE, isEnableFingerprint)
    }

}
