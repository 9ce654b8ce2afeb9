package ru.zalvitia.smartstaff.ui.product_detail.models

import ru.zalvitia.smartstaff.data.api.model.product_detail.OrganizationStructureNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.ProductDetailNetworkModel

/**
 * What the product screen and the calculator need of a product: its id, names, logo and
 * organization structure. defaultGoogleStoreLogoUrl is the portal's store image, empty when the
 * portal has none.
 */
data class ProductDetailPresentationModel(
    val productId: String,
    val productShortName: String,
    val productFullName: String,
    val productLogoUrl: String?,
    val defaultGoogleStoreLogoUrl: String,
    val organizationStructure: OrganizationStructureNetworkModel?,
) {
    companion object {
        fun from(
            networkModel: ProductDetailNetworkModel,
            defaultProductImageUrl: String,
        ) = ProductDetailPresentationModel(
            productId = networkModel.id,
            productShortName = convertShortNameForUI(networkModel.name),
            productFullName = networkModel.fullName,
            productLogoUrl = networkModel.imageURL,
            defaultGoogleStoreLogoUrl = defaultProductImageUrl,
            organizationStructure = networkModel.organizationStructure,
        )

        /** Trims the name and collapses runs of whitespace to one space. */
        fun convertShortNameForUI(name: String): String = name.trim().replace(Regex("\\s+"), " ")
    }
}
