/*
 * Declares one settings GET with no result; success or a thrown error is all it reports.
 */
package ru.zalvitia.smartstaff.data.api

import retrofit2.http.GET

interface ConnectionCheckerApi {

    @GET("settings")
    suspend fun check()
}
