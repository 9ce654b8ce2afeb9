/*
 * Copies the GOST or base client and adds the user-agent interceptor, the network logging
 * interceptor on QA builds only, and the token interceptor, in that order. Each read builds a new
 * client that shares the underlying connection pool.
 */
package ru.zalvitia.smartstaff.di

import okhttp3.OkHttpClient
import ru.zalvitia.smartstaff.BuildConfig
import ru.zalvitia.smartstaff.data.api.interceptors.NetworkLoggingInterceptor
import ru.zalvitia.smartstaff.data.api.interceptors.TokenInterceptor
import ru.zalvitia.smartstaff.data.api.interceptors.UserAgentInterceptor

class InterceptingClientDirector(private val gost: Boolean) : OkHttpClientDirector {
    override val client: OkHttpClient
        get() = GostAwareClientDirector(gost).client.newBuilder().apply {
            addInterceptor(UserAgentInterceptor())
            if (BuildConfig.QA_BUILD) {
                addInterceptor(NetworkLoggingInterceptor())
            }
            addInterceptor(TokenInterceptor())
        }.build()
}
