/*
 * Mutable product model for the repository layer, filled from a local database Product row by
 * from().
 */
package ru.zalvitia.smartstaff.repositories.product.model

import app.localdb.Product

data class ProductRepositoryModel(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var fullName: String? = null
) {
    companion object {
        /**
         * Copies each field one to one, except that the row's iconUrl becomes icon.
         */
        fun from(userDbModel: Product): ProductRepositoryModel =
            ProductRepositoryModel(
                id = userDbModel.id,
                name = userDbModel.name,
                icon = userDbModel.iconUrl,
                fullName = userDbModel.fullName
            )
    }
}
