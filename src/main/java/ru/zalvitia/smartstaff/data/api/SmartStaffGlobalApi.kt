/*
 * Declares the suspending GETs for the portal list, questions and features.
 */
package ru.zalvitia.smartstaff.data.api

import retrofit2.http.GET

import ru.zalvitia.smartstaff.core.data.api.model.FeatureNetworkModel
import ru.zalvitia.smartstaff.data.api.model.login.PortalsNetworkModel
import ru.zalvitia.smartstaff.data.api.model.login.QuestionsNetworkModel

interface SmartStaffGlobalApi {

    /**
     * A nullable result, unlike the other two calls, so callers must handle null.
     */
    @GET("portals")
    suspend fun getPortals(): List<PortalsNetworkModel>?

    @GET("questions")
    suspend fun getQuestions(): QuestionsNetworkModel

    @GET("features")
    suspend fun getFeatures(): List<FeatureNetworkModel>
}
