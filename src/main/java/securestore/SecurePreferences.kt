/*
 * Keeps the app's named SharedPreferences files and, once per install, moves data out of the
 * "encrypted_" prefixed files into plain files of the same names. Kotlin runs an object's
 * initializers in textual order, and this code depends on that order. First the Android Keystore
 * master key is checked and created. Next the init block migrates each listed file, deletes the
 * encrypted files and records version 3 in "perm-store-info". Only then are the preference handles
 * opened. The private helpers at the bottom open plain files, open encrypted ones with the master
 * key, and copy entries between them.
 */
package securestore

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyProperties
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.state.AppState
import java.security.KeyStore
import javax.crypto.KeyGenerator
import ru.zalvitia.smartstaff.core.utils.logError

@Suppress("MayBeConstant")
object SecurePreferences {

    /**
     * Each setting of the spec is checked with require before any key is made. A spec with other
     * values throws IllegalArgumentException during object initialization instead of producing a
     * key with different parameters.
     */
    val masterKeyAlias: String = MasterKeys.AES256_GCM_SPEC.apply {
        require(keySize == 256) { "invalid key size, want 256 bits got $keySize bits" }
        require(blockModes.contentEquals(arrayOf(KeyProperties.BLOCK_MODE_GCM))) { "invalid block mode, want GCM got ${blockModes.contentToString()}" }
        require(purposes == KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT) { "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got $purposes" }
        require(encryptionPaddings.contentEquals(arrayOf(KeyProperties.ENCRYPTION_PADDING_NONE))) { "invalid padding mode, want NoPadding got ${encryptionPaddings.contentToString()}" }

        if (isUserAuthenticationRequired) {
            // Time-bound authentication is accepted only with a validity of at least one second,
            // so a value of zero fails here.
            require(userAuthenticationValidityDurationSeconds >= 1) { "per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)" }
        }
    }.let { spec ->
        with(spec) {
            KeyStore.getInstance("AndroidKeyStore").also {
                // load(null) is needed before querying AndroidKeyStore. The containsAlias check
                // means the key is generated on the first run and reused after that. The property
                // ends up holding only the alias string.
                it.load(null)
                if (!it.containsAlias(keystoreAlias)) {
                    val keyGenerator =
                        KeyGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_AES,
                            "AndroidKeyStore"
                        )
                    keyGenerator.init(spec)
                    keyGenerator.generateKey()
                }
            }
            keystoreAlias
        }
    }

    /**
     * These are the file names the migration handles. This set must be declared before init,
     * because init reads it and initializers run in order.
     */
    private val encryptedFileNames = setOf(
        "tokenFile",
        "authFile",
        "firebaseTokenFile",
        "biometric",
        "themeFile",
        "pinCodeFile",
        "appConfig",
        "portalFile",
        "calculatorFile",
        "tokenPortalFile",
        "privateDataVisibility",
        "newYearFile",
        "welcomeAnimation",
        "features",
        "permLocalFeatures",
        "perm-settings",
        "perm-onboardings",
        "appUpdate",
        "notification_permission",
    )

    init {

        val permStoreInfo = openPreferences("perm-store-info")

        // A missing version reads as -1, so a fresh install also runs this block once. Writing 3
        // at the end skips the block on later starts.
        if (permStoreInfo.getInt("version", -1) != 3) {
            try {
                encryptedFileNames.forEach {
                    val encryptedPreferences = createEncryptedPreferences(it)
                    val openPreferences = openPreferences(it)
                    // Data is copied only when the encrypted file has entries and the plain file
                    // has none, so existing plain data is never overwritten. For example, if
                    // encrypted "themeFile" holds 2 entries and plain "themeFile" is empty, both
                    // entries are copied and the encrypted file is cleared.
                    if (encryptedPreferences.all.isNotEmpty() && openPreferences.all.isEmpty()) {
                        copyPreferences(encryptedPreferences, openPreferences)
                        encryptedPreferences.edit().clear().apply()
                    }
                }
            } catch (e: Exception) {
                // Any failure wipes every plain file named in the set, so no partly copied data is
                // left behind. This includes an unknown value type thrown from copyPreferences.
                logError(this, e)
                encryptedFileNames.forEach {
                    AppState.applicationContext.deleteSharedPreferences(it)
                }
            }
            // Remove the files of the former encrypted storage
            encryptedFileNames.forEach {
                // This runs whether or not the copy succeeded, so the encrypted files are removed
                // on both paths.
                AppState.applicationContext.deleteSharedPreferences("encrypted_$it")
            }
            AppState.applicationContext.deleteSharedPreferences("encrypted_appConfig")

            permStoreInfo.edit { putInt("version", 3) }
        }

        // This deletion runs on every start, outside the version check.
        AppState.applicationContext.deleteSharedPreferences("tokenPortalFile")
    }

    /**
     * These handles are opened after init, so each one sees the migrated data.
     */
    val tokenPrefs = openPreferences("tokenFile")
    val authPrefs = openPreferences("authFile")
    private val firebaseTokenPrefs = openPreferences("firebaseTokenFile")
    val biometricPrefs = openPreferences("biometric")
    val pinCodePrefs = openPreferences("pinCodeFile")
    val themePrefs = openPreferences("themeFile")
    private val appConfigPrefs = openPreferences("appConfig")
    val portalPrefs = openPreferences("portalFile")
    val calculatorPrefs = openPreferences("calculatorFile")
    val privateDataVisibilityPrefs = openPreferences("privateDataVisibility")
    val welcomeAnimationPrefs = openPreferences("welcomeAnimation")
    val featuresPrefs = openPreferences("features")
    val permLocalFeaturesPrefs = openPreferences("permLocalFeatures")
    val permRemoteGlobalFeaturesPrefs = openPreferences("permRemoteGlobalFeatures")
    val permLocalGlobalFeaturesPrefs = openPreferences("permLocalGlobalFeatures")
    val permSettingsPrefs = openPreferences("perm-settings")
    val permOnboardingsPrefs = openPreferences("perm-onboardings")
    val appUpdatePrefs = openPreferences("appUpdate")
    val appReviewPrefs = openPreferences("app_review")
    val notificationPermissionPrefs = openPreferences("notification_permission")
    val passwordExpirationPrefs = openPreferences("password_expiration")
    val permTooltipPrefs = openPreferences("perm-tooltip")
    val taskInfoBannerPrefs = openPreferences("taskInfoBanner")
    val holidayScheduleFilterPrefs = openPreferences("holidayScheduleFilter")

    /**
     * The Firebase token and app config handles are private, so outside code can reach them only
     * through this array.
     */
    val sensitivePrefs = arrayOf(
        biometricPrefs,
        pinCodePrefs,
        themePrefs,
        firebaseTokenPrefs,
        appConfigPrefs,
        privateDataVisibilityPrefs,
        welcomeAnimationPrefs,
        featuresPrefs,
        appUpdatePrefs,
    )

}

private fun createEncryptedPreferences(fileName: String): EncryptedSharedPreferences {

    val context = AppState.applicationContext
    // Preference keys are encrypted with deterministic AES256_SIV and values with AES256_GCM, both
    // under the master key alias.
    val prefKeyEncryptionScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
    val prefValueEncryptionScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM

    val encryptedFileName = "encrypted_$fileName"

    // The library keeps both keysets in the same file, under its own key names, as before.
    return EncryptedSharedPreferences.create(
        encryptedFileName,
        SecurePreferences.masterKeyAlias,
        context,
        prefKeyEncryptionScheme,
        prefValueEncryptionScheme
    ) as EncryptedSharedPreferences
}

private fun openPreferences(fileName: String) =
 AppState.applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)

private fun copyPreferences(
    fromPreferences: EncryptedSharedPreferences,
    toPreferences: SharedPreferences
) {
    val toEditor = toPreferences.edit()
    // toList() takes a snapshot of the entries before any writes. A null value is skipped, and a
    // type not listed makes error() throw IllegalStateException. Set values are cast unchecked to
    // Set<String>.
    fromPreferences.all.toList().forEach { (key, value) ->
        when (value) {
            is String -> toEditor.putString(key, value)
            is Set<*> -> toEditor.putStringSet(key, value as Set<String>)
            is Int -> toEditor.putInt(key, value)
            is Long -> toEditor.putLong(key, value)
            is Float -> toEditor.putFloat(key, value)
            is Boolean -> toEditor.putBoolean(key, value)
            null -> {}
            else -> error("Unknown value type: $value")
        }
    }
    // All puts are written together by a single asynchronous apply().
    toEditor.apply()
}
