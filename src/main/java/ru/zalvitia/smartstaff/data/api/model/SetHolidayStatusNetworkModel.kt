package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

/**
 * Groups the request and response bodies of one call; a reply without fields decodes as no error.
 */
internal class SetHolidayStatusNetworkModel {

    /**
     * Тело запроса для установки статуса отпуска.
     * [newStatus] - новый статус отпуска.
     */
    @Serializable
    data class Request(
        val documentId: String,
        val newStatus: String
    )

    /**
     * Ответ сервера после обработки запроса.
     */
    @Serializable
    data class Response(
        val error: Boolean = false,
        val description: String = ""
    )
}
