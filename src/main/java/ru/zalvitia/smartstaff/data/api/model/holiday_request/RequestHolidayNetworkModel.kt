/*
 * Defines the kotlinx.serialization shapes for one holiday request: Request is the body the client
 * sends, and Response is the request as the server returns it. The outer class only groups the two
 * and holds no state. Request refers to holiday types and a substitute by id only, while Response
 * nests full objects for them.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_request

import kotlinx.serialization.SerialName
import ru.zalvitia.smartstaff.data.api.model.CompanyShortNetworkModel
import ru.zalvitia.smartstaff.data.api.model.DivisionShortNetworkModel
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel

class RequestHolidayNetworkModel {

    @kotlinx.serialization.Serializable
    data class Request(
        val dateEnd: String,
        val dateStart: String,
        val details: List<Detail>?,
        val files: List<File>?,
        val substitutionId: String?
    ) {

        @kotlinx.serialization.Serializable
        data class Detail(
            val days: Int,
            val holidayTypeId: String
        )

        @kotlinx.serialization.Serializable
        data class File(
            @SerialName("data")
            val fileData: String,
            val name: String
        )

    }

    /**
     * Dates and status stay raw strings here, so any parsing is left to the code that reads them.
     */
    @kotlinx.serialization.Serializable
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
         * The holiday type may be null here, although Request.Detail always requires a
         * holidayTypeId.
         */
        @kotlinx.serialization.Serializable
        data class Detail(
            val days: Int,
            val holidayType: HolidayType?
        )

        @kotlinx.serialization.Serializable
        data class File(
            val extension: String,
            val fullName: String,
            val id: String,
            val name: String,
            val size: Int
        )

        @kotlinx.serialization.Serializable
        data class HolidayType(
            val id: String,
            val name: String
        )

        @kotlinx.serialization.Serializable
        data class Substitution(
            val company: CompanyShortNetworkModel?,
            val department: DivisionShortNetworkModel?,
            val id: String,
            val imageURL: String,
            val name: String,
            val position: String
        )

    }
}
