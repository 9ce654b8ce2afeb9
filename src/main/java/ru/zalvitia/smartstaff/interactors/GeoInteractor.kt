package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.data.api.model.GeoPosition
import ru.zalvitia.smartstaff.repositories.GeoRepository

/** Geocoding of a colleague's address for the map button. */
class GeoInteractor {
    suspend fun getGeoPosition(address: String): GeoPosition = GeoRepository.getGeoPosition(address)
}
