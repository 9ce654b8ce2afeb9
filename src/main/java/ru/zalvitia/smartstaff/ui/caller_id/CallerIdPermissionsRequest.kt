/*
 * Walks the user through granting READ_PHONE_STATE, the draw-over-apps permission and the call
 * screening role. The launchers are assigned only in onCreate(owner), so calling a request method
 * before that throws an uninitialized lateinit error. requestPermissions(callback) asks for the
 * first missing item. When that item is granted, its launcher handler either runs a per-item
 * callback or re-enters requestPermissions to ask for the next one. Once all three are held, the
 * stored callback runs. A refusal shows a warning dialog, and the chain stops there.
 */
package ru.zalvitia.smartstaff.ui.caller_id

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ru.zalvitia.smartstaff.R

/**
 * Creating in Activity and Fragment onCreate()!!!
 */
class CallerIdPermissionsRequest(
    private val activity: ComponentActivity,
) : CallerIdPermissions(activity), DefaultLifecycleObserver {

    private val registry = activity.activityResultRegistry
    private val context: Context = activity

    /**
     * Starts as a no-op, so if the chain completes on an instance that never received
     * requestPermissions(callback), for example after recreation, nothing runs.
     */
    private var callerIdAllowedCallback: () -> Unit = {}

    private lateinit var readPhoneStatePermissionLauncher: ActivityResultLauncher<String>
    private var readPhoneStateAllowedCallback: (() -> Unit)? = null

    private lateinit var drawOverlayPermissionLauncher: ActivityResultLauncher<Intent>
    private var drawOverlayAllowedCallback: (() -> Unit)? = null

    private lateinit var screeningRoleLauncher: ActivityResultLauncher<Intent>
    private var callScreeningAllowedCallback: (() -> Unit)? = null

    fun requestCallScreeningRole() {
        // roleManager and the role request need API 29 or later.
        val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
        screeningRoleLauncher.launch(intent)
    }

    fun requestDrawOverlayPermission() {
        val intent = Intent().apply {
            action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
            // The package URI opens this app's own entry on the overlay settings screen rather
            // than the list of all apps.
            data = Uri.parse("package:${context.packageName}")
        }
        drawOverlayPermissionLauncher.launch(intent)
    }

    fun requestPermissions(callerIdAllowedCallback: () -> Unit) {
        this.callerIdAllowedCallback = callerIdAllowedCallback
        requestPermissions()
    }

    /**
     * Each call requests only the first missing item, in the order phone state, overlay, role. For
     * example, with phone state held and overlay missing, only the overlay rationale dialog
     * appears.
     */
    private fun requestPermissions() {
        when {
            !hasReadPhoneStatePermission -> requestReadPhoneStatePermission()
            !canDrawOverlay -> showDrawOverlayPermissionRational()
            !hasCallScreeningRole -> requestCallScreeningRole()
            else -> callerIdAllowedCallback()
        }
    }

    fun requestReadPhoneStatePermission() {
        // Returns true after an earlier denial, so the explanation is shown first. Pressing Cancel
        // ends the chain without any callback.
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
            AlertDialog.Builder(context)
                .setMessage(R.string.caller_id_dialog_message_read_phone_state_rational)
                .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string.common_got_it) { _, _ ->
                    readPhoneStatePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
                }
                .show()
        } else {
            readPhoneStatePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
        }
    }

    /**
     * Every call resets all three callbacks, and arguments left out become null. That restores the
     * default behavior of moving on to the next missing item after a grant.
     */
    fun setPermissionAllowedCallbacks(
        readPhoneStateAllowedCallback: (() -> Unit)? = null,
        callScreeningAllowedCallback: (() -> Unit)? = null,
        drawOverlayAllowedCallback: (() -> Unit)? = null,
    ) {
        this.readPhoneStateAllowedCallback = readPhoneStateAllowedCallback
        this.callScreeningAllowedCallback = callScreeningAllowedCallback
        this.drawOverlayAllowedCallback = drawOverlayAllowedCallback
    }

    private fun showDrawOverlayPermissionRational() {
        // The dialog has only a positive button, so dismissing it any other way ends the chain.
        AlertDialog.Builder(context)
            .setMessage(R.string.caller_id_rationale_dialog_message_draw_over_apps)
            .setPositiveButton(R.string.overlay_rationale_dialog_positive_button_text) { _, _ ->
                requestDrawOverlayPermission()
            }
            .show()
    }

    override fun onCreate(owner: LifecycleOwner) {
        registerReadPhoneStatePermissionLauncher(owner)
        registerDrawOverlayPermissionLauncher(owner)
        registerCallScreeningRoleLauncher(owner)
    }

    private fun registerReadPhoneStatePermissionLauncher(owner: LifecycleOwner) {
        // The keys are fixed, so the instance made for a recreated activity gets the result that
        // the one before it asked for. The settings tab and the caller ID onboarding, which make
        // one each, never show at once.
        readPhoneStatePermissionLauncher = registry.register(
            "phone-permission",
            owner,
            ActivityResultContracts.RequestPermission()
        ) {
            if (it) {
                // invoke() returns Unit, which is non-null, so requestPermissions() runs only when
                // no callback is set.
                readPhoneStateAllowedCallback?.invoke() ?: requestPermissions()
            } else {
                alert(R.string.caller_id_dialog_warning_message_read_phone_state_required)
            }
        }
    }

    private fun registerDrawOverlayPermissionLauncher(owner: LifecycleOwner) {
        drawOverlayPermissionLauncher = registry.register(
            "draw-overlay-permission",
            owner,
            ActivityResultContracts.StartActivityForResult()
        ) {
            // The activity result is ignored. The handler rechecks the real overlay state after
            // returning from settings.
            if (canDrawOverlay) {
                drawOverlayAllowedCallback?.invoke() ?: requestPermissions()
            } else {
                alert(R.string.caller_id_dialog_warning_message_draw_over_apps)
            }
        }
    }

    private fun registerCallScreeningRoleLauncher(owner: LifecycleOwner) {
        screeningRoleLauncher = registry.register(
            "call-screening-role",
            owner,
            ActivityResultContracts.StartActivityForResult()
        ) {
            // As with the overlay, the result code is not used. The handler reads whether the role
            // is now held.
            if (hasCallScreeningRole) {
                callScreeningAllowedCallback?.invoke() ?: requestPermissions()
            } else {
                alert(R.string.caller_id_dialog_warning_message_call_screening_role)
            }
        }
    }

    /**
     * Shown after a refusal. Dismissing it does not restart the chain.
     */
    private fun alert(@StringRes message: Int) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.common_got_it) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
