/*
 * Declares the auth calls: a suspending credential login, an Rx Single GET to any absolute URL,
 * and a settings fetch that returns the log-in and log-out URLs.
 */
package ru.zalvitia.smartstaff.data.api

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

import ru.zalvitia.smartstaff.core.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.SignIn
import ru.zalvitia.smartstaff.data.api.model.auth.AuthLogInOutURLsNetworkModel

interface SmartStaffAuthApi {

    @POST("v6/auth/login")
    suspend fun auth(@Body auth: SignIn.Request): BaseResponse<SignIn.Response>

    @GET
    fun auth(@Url url: String): Single<Unit>

    @GET("settings")
    suspend fun getLogInOutUrl(): AuthLogInOutURLsNetworkModel
}
