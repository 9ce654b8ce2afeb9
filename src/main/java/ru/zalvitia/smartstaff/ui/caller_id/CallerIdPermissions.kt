package ru.zalvitia.smartstaff.ui.caller_id

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.core.utils.extensions.hasPermission

open class CallerIdPermissions(
    private val context: Context,
) {

    /**
     * Only exists on API 29 (Q) and above. checkNotNull throws IllegalStateException if the system
     * returns no RoleManager.
     */
    @get:RequiresApi(Build.VERSION_CODES.Q)
    val roleManager: RoleManager
        get() = checkNotNull(ContextCompat.getSystemService(context, RoleManager::class.java))

    val canDrawOverlay get() = Settings.canDrawOverlays(context)

    val hasReadPhoneStatePermission get() = context.hasPermission(Manifest.permission.READ_PHONE_STATE)

    @get:RequiresApi(Build.VERSION_CODES.Q)
    val hasCallScreeningRole: Boolean get() = roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)

    /**
     * All three must hold. Evaluation stops at the first false one; below API 29 there is no
     * call screening role, so caller ID is not allowed there.
     */
    fun isCallerIdAllowed() =
        canDrawOverlay &&
                hasReadPhoneStatePermission &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hasCallScreeningRole

}
