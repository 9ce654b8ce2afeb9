/*
 * Provides a client with 5-second timeouts and the user-agent interceptor; it is cached per
 * instance, so each new director builds its own client on first read.
 */
package ru.zalvitia.smartstaff.di

import okhttp3.OkHttpClient
import ru.zalvitia.smartstaff.data.api.interceptors.UserAgentInterceptor

class ConnectionCheckerClientDirector : OkHttpClientDirector {

    val connectionCheckerClient = lazy {
        HttpClientBuilders.createBuilder(5).apply {
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    override val client: OkHttpClient
        get() = connectionCheckerClient.value
}
