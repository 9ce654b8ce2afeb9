/*
 * Derives one shared GOST client from the base client, keeping its timeouts and interceptors. Only
 * the TLS versions and cipher suites that the GOST context supports are allowed, and its socket
 * factory and trust manager are plugged in.
 */
package ru.zalvitia.smartstaff.di

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import ru.zalvitia.smartstaff.data.utils.TlsGostUtils

class GostOkHttpClientDirector : OkHttpClientDirector {
    companion object {
        val client = lazy {
            BaseOkHttpClientDirector().client.newBuilder().apply {
                val sslParameters = TlsGostUtils.sslParameters
                connectionSpecs(
                    listOf(
                        ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(*sslParameters.protocols)
                            .cipherSuites(*sslParameters.cipherSuites).build()
                    )
                )

                // Replaces any socket factory set by HttpClientBuilders, but keeps any hostname
                // verifier set there.
                sslSocketFactory(
                    TlsGostUtils.sslSocketFactory, TlsGostUtils.x509TrustManager
                )
            }.build()
        }
    }

    override val client: OkHttpClient
        get() = GostOkHttpClientDirector.client.value
}
