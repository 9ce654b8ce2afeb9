/*
 * Builds SmartStaffApi Retrofit services on an OkHttp client taken from GostAwareClientDirector.
 * Interceptors are added in a fixed order: user agent, then network logging in QA builds only,
 * then token, then refresh token. Each call to createSmartStaffApi builds a new client and
 * service. The object also holds two nullable service slots that it never fills itself.
 */
package ru.zalvitia.smartstaff.di.api

import ru.zalvitia.smartstaff.BuildConfig
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.interceptors.NetworkLoggingInterceptor
import ru.zalvitia.smartstaff.data.api.interceptors.RefreshTokenInterceptor
import ru.zalvitia.smartstaff.data.api.interceptors.TokenInterceptor
import ru.zalvitia.smartstaff.data.api.interceptors.UserAgentInterceptor
import ru.zalvitia.smartstaff.di.GostAwareClientDirector
import ru.zalvitia.smartstaff.di.RetrofitProvider

object SmartStaffApiProvider {

    fun createSmartStaffApi(baseUrl: String, isGostBuild: Boolean): SmartStaffApi {
        val clientBuilder = GostAwareClientDirector(isGostBuild).client.newBuilder()
                .addInterceptor(UserAgentInterceptor())
        // Network logging is only attached in QA builds
        if (BuildConfig.QA_BUILD) {
            clientBuilder.addInterceptor(NetworkLoggingInterceptor())
        }
        // RefreshTokenInterceptor goes onto a second builder made from the built client, so it
        // comes after TokenInterceptor in OkHttp's interceptor order.
        val client = clientBuilder.addInterceptor(TokenInterceptor()).build().newBuilder()
                .addInterceptor(RefreshTokenInterceptor()).build()

        return RetrofitProvider.createRetrofit(client, baseUrl).create(SmartStaffApi::class.java)
    }

    /**
     * Both slots start as null and are set only by code outside this function, so readers must
     * handle null.
     */
    var primaryApi : SmartStaffApi? = null
    var secondaryApi : SmartStaffApi? = null
}
