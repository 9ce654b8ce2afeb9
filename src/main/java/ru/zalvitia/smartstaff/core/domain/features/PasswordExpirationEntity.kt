/*
 * Wraps a single date string taken from a feature's data map, serializable with
 * kotlinx.serialization.
 */
package ru.zalvitia.smartstaff.core.domain.features

import kotlinx.serialization.Serializable

@Serializable
data class PasswordExpirationEntity(
    val date: String,
) {

    companion object {
        private const val KEY_DATE = "date"

        /**
         * A null map or a missing date key yields an empty date string, not an error.
         */
        fun from(data: Map<String, String>?): PasswordExpirationEntity {
            return PasswordExpirationEntity(
                date = data?.get(KEY_DATE) ?: ""
            )
        }
    }
}
