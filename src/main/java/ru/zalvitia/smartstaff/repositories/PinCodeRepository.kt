/*
 * Stores the PIN string, the chosen lock timeout and the last-entry timestamp in secure
 * preferences. It decides whether the PIN must be asked for again by combining the timestamp and
 * timeout written by the save methods with an in-memory flag.
 */
package ru.zalvitia.smartstaff.repositories

import androidx.core.content.edit
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.getStringPref
import securestore.SecurePreferences

object PinCodeRepository {

    private const val PREF_KEY_SAVED_PIN_CODE = "saved_pin_code"
    private const val PREF_KEY_TIMESTAMP = "timestamp"
    private const val PREF_KEY_TIMEOUT = "timeout"

    private const val TIME_ENTER_INTERVAL_DEFAULT = 10 * 60 * 1000

    private val preferences = SecurePreferences.pinCodePrefs

    /**
     * Held only in memory, so it resets to false whenever the process restarts.
     */
    var isEnteredPinCode = false


    fun getSavedPinCodeHash(): String = preferences.getStringPref(PREF_KEY_SAVED_PIN_CODE, "")

    private val pinCodeTimestamp: Long
        get() = preferences.getLong(PREF_KEY_TIMESTAMP, 0)

    val pinCodeTimeout: Int
        get() = preferences.getInt(PREF_KEY_TIMEOUT, TIME_ENTER_INTERVAL_DEFAULT)

    fun isNeedEnteredPinCode(): Boolean {
            val timeout = System.currentTimeMillis() - pinCodeTimestamp
            // The comparison is strict. With the 600000 ms default, 660000 ms since the saved
            // timestamp requires the PIN, while exactly 600000 does not. An unsaved timestamp
            // reads as 0, so the elapsed time is huge.
            return !isEnteredPinCode && timeout > pinCodeTimeout
    }

    fun savePinCode(pinCode: String) {
        preferences.edit {
            putString(PREF_KEY_SAVED_PIN_CODE, pinCode)
        }
    }

    fun savePinCodeTimeout(timeout: PinCodeTimeout) {
        preferences.edit {
            putInt(PREF_KEY_TIMEOUT, timeout.timeout)
        }
    }

    fun savePinCodeTimestamp(time: Long) {
        preferences.edit {
            putLong(PREF_KEY_TIMESTAMP, time)
        }
    }

    enum class PinCodeTimeout(
            val timeout: Int,
            val strId: Int
    ) {
        TEN_MIN(600000, R.string.bottom_dialog_picode_ten_minutes),
        THIRTY_MIN(30 * 60 * 1000, R.string.bottom_dialog_picode_thirty_minutes),
        ONE_HOUR(60 * 60 * 1000, R.string.bottom_dialog_pincode_one_hour);
    }
}
