package ru.zalvitia.smartstaff.repositories

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel

object StaffsByIdRepository {

    suspend fun loadColleaguesByChatIds(ids: List<String>?): List<StaffNetworkModel> {
        // A null or empty list sends no filter. ["a","b"] becomes "a;b".
        val colleagueIdsFilter = ids?.takeIf { it.isNotEmpty() }
                ?.joinToString(separator = ";")
        return findApi().getEmployeesSuspend(userIds = colleagueIdsFilter).handleResponse()
    }

}
