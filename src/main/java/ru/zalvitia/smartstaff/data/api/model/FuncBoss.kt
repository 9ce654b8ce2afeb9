/*
 * Serializable, Parcelable record of an id, optional image URL, role, full name and gender, read
 * from JSON keys "imageURL" and "name"; other missing fields take the defaults.
 */
package ru.zalvitia.smartstaff.data.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class FuncBoss(
    val id: String,
    @SerialName(value = "imageURL")
    val imageUrl: String? = null,
    val role: String = "",
    @SerialName(value = "name")
    val fullName: String = "",
    val gender: String = "Male",
) : Parcelable
