/*
 * Stores each onboarding's state as JSON in a preferences store and builds the lists of
 * onboardings that apply to the active account, the device and the feature toggles. Reads fall
 * back to a default entity from OnboardingDefaults when nothing is stored or the JSON cannot be
 * decoded. saveOnboarding writes under the same key, so a later read returns the saved state. The
 * two list builders differ only in the SUDIR rule, and both throw if there is no active account,
 * because they dereference it with !!.
 */
package ru.zalvitia.smartstaff.repositories

import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import features.FeatureToggles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import app.onboarding.OnboardingEntity
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import securestore.SecurePreferences

object OnboardingsRepository {

    /**
     * Keys are OnboardingId names and values are JSON-encoded OnboardingEntity objects.
     */
    private val onboardingsPreferences: SharedPreferences = SecurePreferences.permOnboardingsPrefs

    internal fun getSudirOnboarding(): OnboardingEntity {
        return getOnboardingInternal(
            OnboardingDefaults.sudirAuth
        )
    }

    internal fun getCallerIdOnboarding(): OnboardingEntity {
        return getOnboardingInternal(
            OnboardingDefaults.callerId
        )
    }

    internal fun getChatOnboarding(): OnboardingEntity {
        return getOnboardingInternal(
            OnboardingDefaults.chat
        )
    }

    internal fun getAboutAppOnboarding(): OnboardingEntity {
        return getOnboardingInternal(
            OnboardingDefaults.aboutApp
        )
    }

    /** Returns the stored onboarding state, or [default] if nothing is stored or it cannot be parsed. */
    private fun getOnboardingInternal(default: OnboardingEntity): OnboardingEntity {
        var onboarding = default
        // The key is taken from the default's id, which matches the key saveOnboarding writes, so
        // a missing key returns the default unchanged.
        val jsonStr = onboardingsPreferences.getString(default.onboardingId.name, null)
            ?: return onboarding

        try {
            onboarding = jsonFormat.decodeFromString<OnboardingEntity>(jsonStr)
        } catch (ex: SerializationException) {
            logError(this, ex)
        }

        return onboarding
    }

    suspend fun saveOnboarding(onboarding: OnboardingEntity) {
        // Encoding and the preference edit run on the IO dispatcher; the KTX edit block applies
        // the change rather than committing it.
        withContext(Dispatchers.IO) {
            val jsonString = jsonFormat.encodeToString(onboarding)
            onboardingsPreferences.edit {
                putString(onboarding.onboardingId.name, jsonString)
            }
        }
    }

    suspend fun getOnboardings(): List<OnboardingEntity> {
        return withContext(Dispatchers.IO) {
            val res: MutableList<OnboardingEntity> = mutableListOf()

            // The result keeps OnboardingId declaration order, with each excluded id skipped
            // through the null check below.
            for (onboardingId in OnboardingId.values()) {
                val onboarding = when (onboardingId) {
                    OnboardingId.SUDIR_AUTH -> {
                        val sudir = getSudirOnboarding()
                        // The stored state is read first but returned only if the active account
                        // has SUDIR enabled.
                        if (MultiAccountRepository.activeAccount!!.sudirEnabled) sudir else null
                    }
                    // Caller ID is offered only on Android 10 (API 29) and above.
                    OnboardingId.CALLER_ID -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        getCallerIdOnboarding() else null
                    OnboardingId.CHAT -> {
                        val chat = getChatOnboarding()
                        if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)) chat else null
                    }
                    // About-app is always included, so the list is never empty.
                    OnboardingId.ABOUT_APP -> getAboutAppOnboarding()
                }

                if (onboarding != null) {
                    res.add(onboarding)
                }
            }

            return@withContext res
        }
    }

    suspend fun getOnboardingsForStartUp(): List<OnboardingEntity> {
        return withContext(Dispatchers.IO) {
            val res: MutableList<OnboardingEntity> = mutableListOf()

            for (onboardingId in OnboardingId.values()) {
                val onboarding = when (onboardingId) {
                    OnboardingId.SUDIR_AUTH -> {
                        val sudir = getSudirOnboarding()
                        // Startup also drops SUDIR once the account has already authorised with
                        // it; for example, sudirEnabled true and authtorisedWithSudir true gives
                        // null here, while getOnboardings would still include it.
                        if (!MultiAccountRepository.activeAccount!!.authtorisedWithSudir &&
                            MultiAccountRepository.activeAccount!!.sudirEnabled
                        ) sudir else null
                    }
                    OnboardingId.CALLER_ID -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        getCallerIdOnboarding() else null
                    OnboardingId.CHAT -> {
                        val chat = getChatOnboarding()
                        if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)) chat else null
                    }
                    OnboardingId.ABOUT_APP -> getAboutAppOnboarding()
                }

                if (onboarding != null) {
                    res.add(onboarding)
                }
            }

            return@withContext res
        }
    }

}
