/*
 * Provides a single SmartStaffGlobalApi service for a fixed base URL. It uses the base OkHttp
 * client, not the GOST-aware one, and adds only the user-agent interceptor.
 */
package ru.zalvitia.smartstaff.di.api

import ru.zalvitia.smartstaff.data.api.SmartStaffGlobalApi
import ru.zalvitia.smartstaff.data.api.interceptors.UserAgentInterceptor
import ru.zalvitia.smartstaff.di.BaseOkHttpClientDirector
import ru.zalvitia.smartstaff.di.RetrofitProvider

object SmartStaffGlobalApiProvider {

    /**
     * Kotlin's default lazy builds the client and service on the first read of value and then
     * returns that same instance on later reads.
     */
    val api: Lazy<SmartStaffGlobalApi> = lazy {
        val client = BaseOkHttpClientDirector().client.newBuilder()
                .addInterceptor(UserAgentInterceptor()).build()
        RetrofitProvider.createRetrofit(client, "https://global-api.example")
            .create(SmartStaffGlobalApi::class.java)
    }
}
