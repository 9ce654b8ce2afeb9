/*
 * Builds a SmartStaffAuthApi Retrofit service on the GOST-aware OkHttp client with only the
 * user-agent interceptor added. It has no token or refresh interceptors, and each call makes a new
 * client. It also holds two nullable slots that start empty.
 */
package ru.zalvitia.smartstaff.di.api

import ru.zalvitia.smartstaff.data.api.SmartStaffAuthApi
import ru.zalvitia.smartstaff.data.api.interceptors.UserAgentInterceptor
import ru.zalvitia.smartstaff.di.GostAwareClientDirector
import ru.zalvitia.smartstaff.di.RetrofitProvider

object SmartStaffAuthApiProvider {

    fun createSmartStaffAuthApi(baseUrl: String, isGostBuild: Boolean): SmartStaffAuthApi {
        return RetrofitProvider.createRetrofit(GostAwareClientDirector(isGostBuild).client
                .newBuilder().addInterceptor(UserAgentInterceptor()).build(), baseUrl).create(SmartStaffAuthApi::class.java)
    }

    var primaryAuthApi : SmartStaffAuthApi? = null
    var secondaryAuthApi : SmartStaffAuthApi? = null
}
