/*
 * Converts each emitted list of product network models into app.localdb Product objects with the
 * companion's from, then forwards that list downstream.
 */
package ru.zalvitia.smartstaff.interactors

import kotlinx.coroutines.flow.FlowCollector
import app.localdb.Product
import ru.zalvitia.smartstaff.data.api.model.ProductNetworkModel

class ProductsFlowMapCollector(
    private val downstream: FlowCollector<List<Product>>,
    private val mapper: Product.Companion
) : FlowCollector<List<ProductNetworkModel>> {
    override suspend fun emit(value: List<ProductNetworkModel>) {
        val mappedWfs = mapper.from(value)
        downstream.emit(mappedWfs)
    }
}
