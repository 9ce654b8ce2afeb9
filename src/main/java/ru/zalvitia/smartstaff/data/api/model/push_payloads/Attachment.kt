/*
 * Holds an optional attachment name that can be decoded from JSON and passed between Android
 * components as a Parcelable.
 */
package ru.zalvitia.smartstaff.data.api.model.push_payloads

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Attachment(val name: String? = null) : Parcelable
