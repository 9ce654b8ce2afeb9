package ru.zalvitia.smartstaff.ui.login.biometric

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ru.zalvitia.smartstaff.repositories.BiometricRepository

/**
 * Turns biometric entry on from the settings: with biometrics enrolled it reports success at once,
 * without them it opens the system enrolment screen and reports success once one is enrolled.
 * Register it as an observer of the owner's lifecycle before use.
 */
class AndroidBiometricSettings(
    private val context: Context,
    private val registry: ActivityResultRegistry,
    private val fragmentManager: FragmentManager,
) : DefaultLifecycleObserver {

    private lateinit var enrollLauncher: ActivityResultLauncher<Intent>
    private var onEnabled: (() -> Unit)? = null

    override fun onCreate(owner: LifecycleOwner) {
        enrollLauncher = registry.register("biometric-enroll", owner, ActivityResultContracts.StartActivityForResult()) {
            if (BiometricRepository.hasBiometric()) onEnabled?.invoke()
            onEnabled = null
        }
    }

    fun enableBiometric(onSuccess: () -> Unit) {
        when {
            BiometricRepository.hasBiometric() -> onSuccess()
            BiometricRepository.isNotEnrolled() -> {
                onEnabled = onSuccess
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    Intent(Settings.ACTION_BIOMETRIC_ENROLL)
                        .putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BiometricRepository.AUTHENTICATORS)
                else
                    Intent(Settings.ACTION_SECURITY_SETTINGS)
                enrollLauncher.launch(intent)
            }
        }
    }
}
