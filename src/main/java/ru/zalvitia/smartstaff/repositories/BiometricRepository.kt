/*
 * Decides whether biometric login can be offered by combining the device's biometric capability
 * with a user setting kept in secure preferences. The setting is read through Rx preferences as a
 * flow that emits again on each change. That lets canBeAuthenticatedByBiometric react to
 * saveIsBiometricEnabled. The hardware check runs again for every emission.
 */
package ru.zalvitia.smartstaff.repositories

import android.content.SharedPreferences

import androidx.biometric.BiometricManager

import com.f2prateek.rx.preferences2.RxSharedPreferences

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

import securestore.SecurePreferences

import ru.zalvitia.smartstaff.BasicApp

object BiometricRepository {

    private val biometricManager = BiometricManager.from(BasicApp.context)
    /**
     * Weak biometrics are accepted, and every capability check in this object uses this level.
     */
    const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK
    private const val PREF_KEY_BIOMETRIC_ENABLED = "biometricEnable"
    private val preferences: SharedPreferences = SecurePreferences.biometricPrefs
    private val rxPreferences = RxSharedPreferences.create(preferences)

    private fun canAuthenticate() = biometricManager.canAuthenticate(AUTHENTICATORS)

    /**
     * The default is true, so biometrics count as enabled until the user turns them off.
     */
    private fun isBiometricEnabled() = rxPreferences.getBoolean(PREF_KEY_BIOMETRIC_ENABLED, true).asObservable().asFlow()

    fun canBeAuthenticatedByBiometric() = isBiometricEnabled().map { it&&hasBiometric() }

    fun hasBiometric() = canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Also true when hardware is present but nothing is enrolled, unlike hasBiometric, which needs
     * enrolment.
     */
    fun isBiometricAvailable() = canAuthenticate().let {
        it== BiometricManager.BIOMETRIC_SUCCESS||it== BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
    }

    fun isNotEnrolled() = canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED

    fun saveIsBiometricEnabled(isEnabled: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(PREF_KEY_BIOMETRIC_ENABLED, isEnabled)
        // apply writes asynchronously. The Rx preference observes the change and the flow then
        // emits the new value.
        editor.apply()
    }

}
