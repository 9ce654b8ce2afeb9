/*
 * Creates the shared OkHttp builder that the directors start from. It sets the same timeout in
 * seconds for connect, read and write, and adds header logging on QA builds. When a feature toggle
 * is on, it also accepts any server certificate and any host name.
 */
package ru.zalvitia.smartstaff.di

import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import features.FeatureToggles
import ru.zalvitia.smartstaff.BuildConfig
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel

object HttpClientBuilders {
    /**
     * Returns a builder rather than a client, so callers can add interceptors before build(); a
     * timeout of 0 means no limit.
     */
    fun createBuilder(timeout: Long): OkHttpClient.Builder = OkHttpClient.Builder().apply {
        connectTimeout(timeout, TimeUnit.SECONDS)
        readTimeout(timeout, TimeUnit.SECONDS)
        writeTimeout(timeout, TimeUnit.SECONDS)
        if (BuildConfig.QA_BUILD) {
            addInterceptor(
                HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.HEADERS
                },
            )
        }
        if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_DISABLE_SSL_CHECK)) {
            val trustManager = TrustAllTrustManager()
            // The trust manager passed to sslSocketFactory is the same one this context was
            // initialised with, so the two stay consistent.
            val sslContext = SSLContext.getInstance("SSL").apply {
                init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            }
            val sslSocketFactory = sslContext.socketFactory
            sslSocketFactory(sslSocketFactory, trustManager)
            hostnameVerifier(TrustAllHostnameVerifier())
        }
    }
}
