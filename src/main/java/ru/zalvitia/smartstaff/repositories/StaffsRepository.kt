/*
 * Fetches staff records from the remote API and converts each returned item into a StaffDbModel.
 * Both list lookups call findApi(), pass the result through handleResponse and map it. The
 * single-chat lookup is a thin wrapper over the chat-id list lookup.
 */
package ru.zalvitia.smartstaff.repositories

import app.localdb.StaffDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi

object StaffsRepository {

    suspend fun getStaffByChatId(chatId: String): StaffDbModel? {
        // Only the first match is kept, and null is returned when the server finds no staff for
        // this chat id.
        return getStaffsByChatIds(listOf(chatId)).firstOrNull()
    }

    suspend fun getStaffs(cellPhone: String): List<StaffDbModel> {
        val api = findApi()

        val staffs = api.getEmployeesSuspend(
            cellPhone = cellPhone
        )
        return handleResponse(staffs).map {
            StaffDbModel.from(it)
        }
    }

    suspend fun getStaffsByChatIds(chatIds: List<String>): List<StaffDbModel> {
        // An empty list returns at once, with no network call.
        if (chatIds.isEmpty()) return emptyList()

        val api = findApi()

        // The ids go out as one string, so ["a","b"] is sent as "a;b".
        val chatIdsStr = chatIds.joinToString(";")

        val staffs = api.getEmployeesSuspend(
            chatIds = chatIdsStr
        )

        return handleResponse(staffs).map {
            StaffDbModel.from(it)
        }
    }
}
