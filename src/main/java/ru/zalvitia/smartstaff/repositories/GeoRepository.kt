/*
 * Resolves a geocode string to a GeoPosition through the Yandex geocoding client, which is created
 * once, when the object is first used.
 */
package ru.zalvitia.smartstaff.repositories

import ru.zalvitia.smartstaff.data.api.YandexGeoMapsApi
import ru.zalvitia.smartstaff.data.api.findYandexGeoMapsApi
import ru.zalvitia.smartstaff.data.api.model.GeoPosition

object GeoRepository {
    private val geoMapsApi: YandexGeoMapsApi = findYandexGeoMapsApi()
    suspend fun getGeoPosition(geocode: String): GeoPosition = geoMapsApi.getGeoPosition(geocode)
}
