/*
 * Builds the profile's products button by reading the product list once from ProductsRepository on
 * the IO dispatcher. It returns a copy of the button with the product count as its subtitle. It
 * returns null when there are no products or when the fetch throws.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.profile

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.localdb.PersonButtonDbModel
import app.localdb.Product
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.product.ProductsRepository

object ProfileActionItemMyProductsRepository {
    suspend fun getActionPayloadFromNetwork(personButton: PersonButtonDbModel) =
        withContext(Dispatchers.IO) {
            try {
                // first() suspends until the flow emits once, then stops collecting; the exception
                // it throws if the flow ends empty is caught below.
                val products = ProductsRepository.getProducts(true).first()

                mapToActionItemDbModelIfHasProducts(
                    personButton = personButton,
                    products     = products
                )
            }
            catch (error: Throwable) {
                // Any error is logged, and the result becomes null so that no button is built.
                logError(error)
                null
            }
        }

    // Only a single product lends its icon to the button
    private fun mapToActionItemDbModel(personButton: PersonButtonDbModel, products: List<Product>) =
        personButton.copy(
            imageUrl = (if(products.size == 1) products.first().iconUrl else null) ?: "",
            subtitle = products.size.toString()
        )

    @VisibleForTesting
    internal fun mapToActionItemDbModelIfHasProducts(
        personButton: PersonButtonDbModel,
        products: List<Product>
    ): PersonButtonDbModel? =
        when (products.isNotEmpty()) {
            // Example: three products give subtitle "3" and an empty imageUrl; one product gives
            // "1" and its icon.
            true -> mapToActionItemDbModel(personButton, products)
            else -> null
        }
}
