/*
 * Lets every screened call through unchanged and uses each incoming one to show CallerIdScreen
 * with the caller's number. The screen is built in onCreate before the call-state listener is
 * registered, since that listener hides it. Without READ_PHONE_STATE the listener is never
 * registered, and the overlay then goes away only by its own swipe dismissal.
 */
package ru.zalvitia.smartstaff.ui.caller_id

import android.Manifest
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.core.utils.extensions.hasPermission

class CallerIdService : CallScreeningService() {

    private val phoneStateListener = object : PhoneStateListener() {
        // Registering reports the current state at once: idle while the call is being screened.
        private var isStateAtRegistration = true

        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            if (isStateAtRegistration) {
                isStateAtRegistration = false
                return
            }
            when (state) {
                // IDLE or OFFHOOK after registration means the call ended or was answered. RINGING
                // is ignored, and the listener is removed after the first of these states.
                TelephonyManager.CALL_STATE_IDLE, TelephonyManager.CALL_STATE_OFFHOOK -> {
                    callerIdScreen.hide()
                    unregisterPhoneStateListener(telephonyManager)
                }
            }
        }
    }

    /**
     * Fetched anew on each read; a null value turns registering and unregistering into no-ops.
     */
    private val telephonyManager: TelephonyManager?
        get() = ContextCompat.getSystemService(this, TelephonyManager::class.java)

    private lateinit var callerIdScreen: CallerIdScreen

    override fun onCreate() {
        super.onCreate()
        callerIdScreen = CallerIdScreen(this)
        registerPhoneStateListener(telephonyManager)
    }

    private fun registerPhoneStateListener(telephonyManager: TelephonyManager?) {
        if (hasPermission(Manifest.permission.READ_PHONE_STATE) &&
			telephonyManager != null
		) {
            telephonyManager.listen(
                phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE
            )
        }
    }

    private fun unregisterPhoneStateListener(telephonyManager: TelephonyManager?) {
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    override fun onScreenCall(callDetails: Call.Details) {
        // A response built with no options does not block or silence the call.
        respondToCall(callDetails, CallResponse.Builder().build())
        if (callDetails.callDirection == Call.Details.DIRECTION_INCOMING) {
            // Outgoing calls and calls without a handle show nothing; schemeSpecificPart is the
            // handle URI without its scheme, such as the digits after tel:.
            val handle = callDetails.handle ?: return
            callerIdScreen.show(handle.schemeSpecificPart)
        }
    }
}
