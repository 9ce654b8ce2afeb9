/*
 * Serializable portal record that can be built from a PortalEntity; its store image URL is read
 * and written under the serial name imageUrl.
 */
package ru.zalvitia.smartstaff.repositories.portals.models

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity

@Serializable
data class PortalPrefModel(
        @Required val url: String,
        val name: String = "",
        @SerialName("imageUrl") val googleStoreImageUrl: String? = null,
        val logoUri: String? = null
) {
    companion object {
        fun from(portalEntity: PortalEntity): PortalPrefModel {
            // logoUri is not passed, so every model built here keeps logoUri null.
            return PortalPrefModel(portalEntity.url, portalEntity.name, portalEntity.imageUrl)
        }
    }
}
