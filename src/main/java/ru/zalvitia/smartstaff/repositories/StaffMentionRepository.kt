/*
 * Fetches one page of employees filtered by name or by email, both sorted by name, and converts
 * each result into a StaffDbModel. limit, afterId and the filter are passed to the API unchanged,
 * nulls included. handleResponse unwraps the response before mapping.
 */
package ru.zalvitia.smartstaff.repositories

import app.localdb.StaffDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi

object StaffMentionRepository {

    suspend fun loadStaffsByName(
            limit: Int,
            afterId: String?,
            name: String?
    ): List<StaffDbModel> {
        return findApi().getEmployeesSuspend(
                limit = limit,
                afterId = afterId,
                sortBy = "name",
                filterByName = name
        ).handleResponse()
                .map { StaffDbModel.from(it) }
    }

    suspend fun loadStaffsByEmail(
            limit: Int,
            afterId: String?,
            email: String?,
    ): List<StaffDbModel> {
        return findApi().getEmployeesSuspend(
                limit = limit,
                afterId = afterId,
                sortBy = "name",
                email = email
        ).handleResponse()
                .map { StaffDbModel.from(it) }
    }

}
