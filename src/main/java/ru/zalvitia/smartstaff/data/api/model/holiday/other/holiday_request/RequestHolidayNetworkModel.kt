/*
 * Describes the JSON shapes for holiday requests, using kotlinx.serialization. Response is the
 * decoded server view, with nested staff, holiday-type and file objects. Request is the body sent
 * to the server, which points to the holiday type and the substitute only by id.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.CompanyShortNetworkModel
import ru.zalvitia.smartstaff.data.api.model.DivisionShortNetworkModel
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel

/**
 * Has no members of its own; nesting Response and Request here keeps their same-named Detail and
 * File types apart.
 */
class RequestHolidayNetworkModel {

    /**
     * Decoding throws if any non-nullable field without a default is missing. Only the nullable
     * fields can arrive as JSON null.
     */
    @Serializable
    data class Response(
        val coordinator: StaffNetworkModel?,
        val date: String,
        val dateEnd: String,
        val dateStart: String,
        val days: Int,
        val description: String,
        val details: List<Detail>,
        val employee: StaffNetworkModel?,
        val files: List<File>?,
        val id: String,
        val isMyRequest: Boolean,
        val isRequestForMe: Boolean,
        val number: String,
        val reviewDate: String?,
        val status: String,
        val substitution: Substitution?
    ) {
        /**
         * Each entry gives a day count for one holiday type, and that type may be null.
         */
        @Serializable
        data class Detail(
            val days: Int,
            val holidayType: HolidayType?
        )

        @Serializable
        data class File(
            val extension: String,
            val fullName: String,
            val id: String,
            val name: String,
            val size: Int
        )

        @Serializable
        data class HolidayType(
            val id: String,
            val name: String
        )

        @Serializable
        data class Substitution(
            val company: CompanyShortNetworkModel?,
            val department: DivisionShortNetworkModel?,
            val id: String,
            val imageURL: String,
            val name: String,
            val position: String
        )
    }

    @Serializable
    data class Request(
        val dateEnd: String,
        val dateStart: String,
        val details: List<Detail>?,
        val files: List<File>?,
        val substitutionId: String?,
    ) {
        /**
         * Unlike Response.Detail, this one carries only the holiday type id.
         */
        @Serializable
        data class Detail(
            val days: Int,
            val holidayTypeId: String
        )

        @Serializable
        data class File(
            @SerialName("data") val fileData: String,
            val name: String
        )
    }
}
