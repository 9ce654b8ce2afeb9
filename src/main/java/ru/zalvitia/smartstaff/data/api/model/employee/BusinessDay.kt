/*
 * Models one business-day entry (type, start, end, text) for kotlinx serialization and Android
 * parcels.
 */
package ru.zalvitia.smartstaff.data.api.model.employee

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so JSON input without a key still decodes.
 */
@Serializable
@Parcelize
data class BusinessDay(
    var type: String = "", // Тип
    var from: String = "", // От
    var to: String = "", // До
    var description: String = "", // Текст
) : Parcelable
