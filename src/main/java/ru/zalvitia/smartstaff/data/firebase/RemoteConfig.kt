/*
 * Wraps one FirebaseRemoteConfig instance, configured once on first use of the object, and exposes
 * two of its keys: the portal list as a raw string and the animations descriptor decoded from
 * JSON. updateRemoteConfig fetches and activates new values and reports the outcome through
 * optional callbacks. Until an activation succeeds, getString returns the bundled XML defaults or
 * the last activated values.
 */
package ru.zalvitia.smartstaff.data.firebase

import android.annotation.SuppressLint
import com.google.firebase.FirebaseException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.serialization.serializer
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.data.api.model.welcome.ServerAnimationsConfigNetworkModel

/**
 * Класс для получения данных из firebase RemoteConfig. По сути прокси класс. Возможно излишество
 */
object RemoteConfig {
    /**
     * 15 * 60 = 900 seconds, so a fetch within that window after the last one may return cached
     * values instead of asking the server.
     */
    private const val CACHE_EXPIRATION_SECONDS = 15L * 60 //15 minutes cache
    private const val SERVER_LIST_KEY          = "serverListV2"
    private const val SERVER_ANIMATION         = "lottieRemoteDescriptor"

    @SuppressLint("StaticFieldLeak")
    private val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(CACHE_EXPIRATION_SECONDS)
            .build()

        // Both calls are asynchronous and their tasks are not awaited here.
        setConfigSettingsAsync(configSettings)
        setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun getPortalsList(): String = firebaseRemoteConfig.getString(SERVER_LIST_KEY)

    fun getServerAnimationsConfig(): ServerAnimationsConfigNetworkModel? {
        // An empty value gives null. Any other value is decoded with the shared jsonFormat, and
        // malformed JSON throws instead of returning null.
        return firebaseRemoteConfig.getString(SERVER_ANIMATION).takeIf { it.isNotEmpty() }?.let { value ->
            val json = jsonFormat
            json.decodeFromString(json.serializersModule.serializer<ServerAnimationsConfigNetworkModel?>(), value)
        }
    }

    fun updateRemoteConfig(
        updateSuccessHandler: (() -> Unit)? = null,
        updateErrorHandler: ((Throwable) -> Unit)? = null
    ) {
        // The listener runs on the main thread. On failure the error handler gets the task's
        // exception, or a generic FirebaseException when the task carries none.
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    updateSuccessHandler?.invoke()
                } else updateErrorHandler?.invoke(task.exception ?: FirebaseException("Firebase config failed"))
            }
    }
}
