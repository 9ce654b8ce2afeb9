/*
 * Holds one organisation head decoded from JSON, with imageURL and department keys renamed. Every
 * field but id has a default, so missing keys still decode. Parcelable lets it travel between
 * Android components.
 */
package ru.zalvitia.smartstaff.data.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class OrgBoss(
    val id: String,
    @SerialName("imageURL")
    val imageUrl: String? = null,
    val name: String = "",
    @SerialName("department")
    val departmentName: String = "",
    val gender: String = "Male",
    val position: String = ""
) : Parcelable
