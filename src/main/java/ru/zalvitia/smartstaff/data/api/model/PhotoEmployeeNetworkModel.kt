/*
 * Groups the bodies of an employee photo call. Request sends UserID and SizeImage, such as one of
 * the three companion size strings. Response returns the Photo field as a single string.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class PhotoEmployeeNetworkModel {
    companion object {
        const val LARGE_IMAGE = "Large"
        const val MIDDLE_IMAGE = "Middle"
        const val SMALL_IMAGE = "Small"
    }

    @Serializable
    data class Request(
        @SerialName("UserID")
        val userId: String,
        @SerialName("SizeImage")
        val sizeImage: String
    )

    @Serializable
    data class Response(
        @SerialName("Photo")
        val photo: String
    )
}
