package ru.zalvitia.smartstaff.ui.login.biometric

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import ru.zalvitia.smartstaff.R

/**
 * The system biometric prompt for entering the app instead of the PIN: [onSuccess] after a
 * recognised scan, [onDismiss] when the prompt closes without one.
 */
class BiometricDialog(
    private val activity: FragmentActivity,
    private val onSuccess: () -> Unit,
    private val onDismiss: () -> Unit,
) {
    private val prompt by lazy(LazyThreadSafetyMode.NONE) {
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onDismiss()
        })
    }

    fun show() {
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometric_dialog_title))
            .setNegativeButtonText(activity.getString(R.string.biometric_dialog_cancel))
            .build()
        prompt.authenticate(info)
    }
}
