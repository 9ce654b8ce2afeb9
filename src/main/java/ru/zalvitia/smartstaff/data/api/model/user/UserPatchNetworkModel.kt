/*
 * Holds optional user fields for a patch request; every field defaults to null.
 */
package ru.zalvitia.smartstaff.data.api.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key stays showCellPhone, while the Kotlin property is isShowCellPhone.
 */
@Serializable
data class UserPatchNetworkModel(
    var cellPhone: String? = null,
    var birthDayFormat: String? = null,
    @SerialName("showCellPhone")
    var isShowCellPhone: Boolean? = null,
    var image: String? = null
) {

}
