/*
 * Declares a geocoding GET that takes the geocode query, with format defaulting to json and the
 * key defaulting to the companion constant.
 */
package ru.zalvitia.smartstaff.data.api

import retrofit2.http.GET
import retrofit2.http.Query

import ru.zalvitia.smartstaff.data.api.model.GeoPosition

interface YandexGeoMapsApi {

    @GET("1.x/")
    suspend fun getGeoPosition(
        @Query("geocode")
        geocode: String,
        @Query("format")
        format: String = "json",
        @Query("apikey")
        apiKey: String = YANDEX_API_KEY
    ): GeoPosition

    companion object {
        private const val YANDEX_API_KEY = "YOUR_YANDEX_API_KEY"
    }
}
