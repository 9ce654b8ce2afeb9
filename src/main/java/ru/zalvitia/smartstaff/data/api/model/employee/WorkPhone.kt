/*
 * Holds a main phone string and an optional extension, both serializable and parcelable.
 */
package ru.zalvitia.smartstaff.data.api.model.employee

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A missing main decodes as an empty string, but a missing ext stays null.
 */
@Serializable
@Parcelize
data class WorkPhone(
    val main: String = "",
    val ext: String? = null
) :Parcelable
